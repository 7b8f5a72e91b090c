/*
 * Handles the delete entry of the expense context menu by asking for confirmation instead of
 * deleting at once.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.AlertDialog;
import android.view.MenuItem;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class DeleteMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ExpenseContextMenuListener menuListener;
    private final ExpenseData data;

    DeleteMenuItemClickListener(ExpenseContextMenuListener menuListener, ExpenseData data) {
        this.menuListener = menuListener;
        this.data = data;
    }

    /**
     * Builds the dialog on the expense list activity: cancel only dismisses, and confirm hands the
     * captured record to ConfirmDeleteClickListener. Returning true marks the menu click as
     * consumed.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.menuListener.list);
        builder.setTitle("确认");
        builder.setMessage("您确定要删除当前费用记录吗?");
        builder.setNegativeButton("取消", new CancelDeleteClickListener(this));
        builder.setPositiveButton("确定", new ConfirmDeleteClickListener(this, this.data));
        builder.create().show();
        return true;
    }
}
