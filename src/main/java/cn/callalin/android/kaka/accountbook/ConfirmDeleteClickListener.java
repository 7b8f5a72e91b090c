package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

final class ConfirmDeleteClickListener implements
        android.content.DialogInterface.OnClickListener {
    final DeleteMenuItemClickListener owner;
	
	private final ExpenseData data;

    ConfirmDeleteClickListener(DeleteMenuItemClickListener owner, ExpenseData data) {
        this.owner = owner;
        this.data = data;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExpenseDao.deleteExpense(this.data.getId());
        // owner.owner.owner is the ExpenseList. Records are reloaded after deleting so the removed
        // row disappears.
        ExpenseList.showToast(this.owner.owner.owner, "删除费用记录成功");
        this.owner.owner.owner.loadRecords();
    }
}
