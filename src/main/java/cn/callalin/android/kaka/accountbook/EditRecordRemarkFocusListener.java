package cn.callalin.android.kaka.accountbook;

import android.view.View;

final class EditRecordRemarkFocusListener implements View.OnFocusChangeListener {

	final EditRecord record;

	EditRecordRemarkFocusListener(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Focus on the remark field clears the highlights and closes the pop panel.
		if (hasFocus) {
			record.resetPanelHighlights();
			record.hidePopPanel();
		}
	}

}
