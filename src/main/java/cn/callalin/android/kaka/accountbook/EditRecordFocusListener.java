/*
 * Focus listener that asks the EditRecord screen to show its place input when the watched view
 * gains focus; losing focus does nothing.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;

final class EditRecordFocusListener implements View.OnFocusChangeListener {

	final EditRecord record;

	EditRecordFocusListener(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			record.showPlaceInput();
		}
	}

}
