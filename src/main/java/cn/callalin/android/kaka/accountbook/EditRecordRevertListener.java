package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class EditRecordRevertListener implements DialogInterface.OnClickListener {

	final EditRecord record;

	EditRecordRevertListener(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A saved record (id above 0) is reloaded so destroyImageIfDifferent can compare stored and
		// current paths per slot. A new record drops all of its images.
		if (this.record.expenseData.getId() > 0) {
			ExpenseData data = ExpenseDao.loadExpense(this.record.expenseData.getId());
			EditRecord.destroyImageIfDifferent(data.getImagePath1(), this.record.expenseData.getImagePath1());
			EditRecord.destroyImageIfDifferent(data.getImagePath2(), this.record.expenseData.getImagePath2());
			EditRecord.destroyImageIfDifferent(data.getImagePath3(), this.record.expenseData.getImagePath3());
			EditRecord.destroyImageIfDifferent(data.getImagePath4(), this.record.expenseData.getImagePath4());
		} else {
			this.record.expenseData.destroyImages();
		}
		// Closes without saving.
		this.record.finish();
	}

}
