/*
 * Carries out a confirmed deletion on the positive button. It dismisses the dialog, deletes the
 * chosen record by id through ExpenseDao and shows a success toast on the expense list. It reaches
 * that list through the delete listener's menuListener.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

final class ConfirmDeleteClickListener implements
        DialogInterface.OnClickListener {
    final DeleteMenuItemClickListener deleteListener;
	
	private final ExpenseData data;

    ConfirmDeleteClickListener(DeleteMenuItemClickListener deleteListener, ExpenseData data) {
        this.deleteListener = deleteListener;
        this.data = data;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExpenseDao.deleteExpense(this.data.getId());
        // Records are reloaded after deleting so the removed row disappears.
        ExpenseList.showToast(this.deleteListener.menuListener.list, "删除费用记录成功");
        this.deleteListener.menuListener.list.loadRecords();
    }
}
