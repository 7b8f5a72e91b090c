/*
 * Builds the long-press menu for a row of the expense list. It adds a view/edit entry and a delete
 * entry, each bound to the ExpenseData found at the pressed position in list.items.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class ExpenseContextMenuListener implements View.OnCreateContextMenuListener {
    final ExpenseList list;
	
    ExpenseContextMenuListener(ExpenseList list) {
        this.list = list;
    }

    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Menus raised by other views carry other menuInfo types, and for them no entry is added.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            ExpenseData data = (ExpenseData)this.list.items.get(info.position);
            menu.add("查看/编辑").setOnMenuItemClickListener(new EditMenuItemClickListener(this, data));
            menu.add("删除").setOnMenuItemClickListener(new DeleteMenuItemClickListener(this, data));
        }
    }

}
