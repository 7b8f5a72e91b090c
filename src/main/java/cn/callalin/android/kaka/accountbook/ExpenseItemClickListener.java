/*
 * Opens EditRecord for a tapped expense row, passing the record's id as the "__edit_id__" extra
 * with request code 2012.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class ExpenseItemClickListener implements AdapterView.OnItemClickListener {
    final ExpenseList owner;

    ExpenseItemClickListener(ExpenseList owner) {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes owner.items directly, the same mapping ExpenseListAdapter uses for
        // its rows.
        ExpenseData current = (ExpenseData)this.owner.items.get(position);
        Intent intent = new Intent(this.owner, EditRecord.class);
        intent.putExtra("__edit_id__", current.getId());
        this.owner.startActivityForResult(intent, 2012);
    }
}
