/*
 * Feeds the expense list view straight from owner.items: the count, the items and the rows all
 * read that list. getView reuses recycled rows through a ViewHolder kept in each row's tag. It
 * then fills in the amount, the time, the category text and a category icon.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;

final class ExpenseListAdapter extends BaseAdapter {
    final ExpenseList owner;

    ExpenseListAdapter(ExpenseList owner) {
        this.owner = owner;
    }

    public final int getCount() {
        return this.owner.items.size();
    }

    public final Object getItem(int position) {
        return this.owner.items.get(position);
    }

    /**
     * Ids are plain positions, so a record's id shifts when earlier items are removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder caches its four
        // child views so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(this.owner, R.layout.expense_list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.line_image_icon);
            holder.amountText = (TextView) convertView.findViewById(R.id.line_text3);
            holder.typeText = (TextView) convertView.findViewById(R.id.line_text1);
            holder.timeText = (TextView) convertView.findViewById(R.id.line_text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpenseData data = (ExpenseData) this.owner.items.get(position);
        // The pattern asks for the yuan sign and two decimal places.
        holder.amountText.setText(LocationHelper.formatDouble(data.getExpense(), "¥0.00"));
        holder.timeText.setText(LocationHelper.formatDate(data.getExpenseTime(), "yyyy年MM月dd日 HH:mm"));
        ImageView iconView = holder.icon;
        String type = data.getExpenseType();
        // The two arrays are parallel: the icon at index i belongs to the category at index i, so
        // both must be edited together.
        String[] categories = {"加油", "洗车", "停车", "过路", "保养", "维修", "违章",
                "饰品", "配件", "车贷", "车险", "其他"};
        int[] icons = {R.drawable.icon_gas_n, R.drawable.icon_wash_car_n,
                R.drawable.icon_parkcar_n, R.drawable.icon_road_n,
                R.drawable.icon_baoyang_n, R.drawable.icon_repair_n,
                R.drawable.icon_weizhang_n, R.drawable.icon_peishi_n,
                R.drawable.icon_peijian_n, R.drawable.icon_chedai_n,
                R.drawable.icon_baoxian_n, R.drawable.icon_other_n};
        // A type matching no category keeps this default icon, while a match takes the icon at the
        // same index, e.g. 停车 at index 2 gets icons[2].
        int iconRes = R.drawable.icon_other_n;
        for (int i = 0; i < categories.length; i++) {
            if (LocationHelper.objectsEqual(type, categories[i])) {
                iconRes = icons[i];
                break;
            }
        }
        iconView.setImageResource(iconRes);
        holder.typeText.setText(data.getExpenseType());
        return convertView;
    }

}
