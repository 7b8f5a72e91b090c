/*
 * Opens EditRecord for the record picked in the list's context menu, passing its id as the
 * "__edit_id__" extra.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.Intent;
import android.view.MenuItem;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class EditMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ExpenseContextMenuListener menuListener;
	
	private final ExpenseData data;
	
    EditMenuItemClickListener(ExpenseContextMenuListener menuListener, ExpenseData data) {
        this.menuListener = menuListener;
        this.data = data;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(this.menuListener.list, EditRecord.class);
        intent.putExtra("__edit_id__", this.data.getId());
        // Uses request code 2012, the same code a plain row tap uses in ExpenseItemClickListener.
        this.menuListener.list.startActivityForResult(intent, 2012);
        return true;
    }
}
