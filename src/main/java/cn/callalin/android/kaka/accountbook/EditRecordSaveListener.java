/*
 * Dialog button handler that saves the record; RESULT_OK is set and the screen closed only when
 * saveRecord returns true, otherwise the screen stays open.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.content.DialogInterface;

final class EditRecordSaveListener implements DialogInterface.OnClickListener {

	final EditRecord record;

	EditRecordSaveListener(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (record.saveRecord()) {
			record.setResult(Activity.RESULT_OK);
			record.finish();
		}
	}

}
