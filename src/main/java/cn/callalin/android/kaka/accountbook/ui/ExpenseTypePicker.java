/*
 * Builds a grid of one TextView per type, with its icon above the text, four cells to a row, and
 * listens to every cell. A tap marks the tapped cell through setExpenseType and passes the cell's
 * text to the listener. setExpenseType also lets a caller mark a type from outside.
 */
package cn.callalin.android.kaka.accountbook.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.kaka.accountbook.R;

/**
 * 消费类型选择面板: the 12 types with their icons, four to a row. The current type is marked.
 */
public final class ExpenseTypePicker extends LinearLayout implements View.OnClickListener {
    // The types and icons of ExpenseListAdapter, in the same order.
    private static final String[] TYPES = {"加油", "洗车", "停车", "过路", "保养", "维修", "违章",
            "饰品", "配件", "车贷", "车险", "其他"};
    /**
     * Must match TYPES in length and order, because index i of both arrays builds cell i.
     */
    private static final int[] ICONS = {R.drawable.icon_gas_n, R.drawable.icon_wash_car_n,
            R.drawable.icon_parkcar_n, R.drawable.icon_road_n,
            R.drawable.icon_baoyang_n, R.drawable.icon_repair_n,
            R.drawable.icon_weizhang_n, R.drawable.icon_peishi_n,
            R.drawable.icon_peijian_n, R.drawable.icon_chedai_n,
            R.drawable.icon_baoxian_n, R.drawable.icon_other_n};
    /**
     * Holds the cell of TYPES[i] at index i; setExpenseType walks it by that index.
     */
    private final TextView[] cells = new TextView[TYPES.length];
    private ExpenseTypeAndTimeListener listener;

    public ExpenseTypePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < TYPES.length; i++) {
            // A new row starts at indices 0, 4 and 8, so the 12 types give three rows of four.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView cell = new TextView(context);
            cell.setText(TYPES[i]);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(getResources().getColor(R.color.normal_text));
            cell.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            cell.setOnClickListener(this);
            // Zero width with weight 1 shares each row's width equally among its four cells.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
    }

    public final void setExpenseType(String expenseType) {
        for (int i = 0; i < TYPES.length; i++) {
            // Background 0 clears the mark on every other cell. A type that is not in TYPES, such
            // as "全部", leaves no cell marked.
            cells[i].setBackgroundResource(TYPES[i].equals(expenseType) ? R.drawable.record_select : 0);
        }
    }

    public final void setListener(ExpenseTypeAndTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The cell's text is its type, because the constructor set it from TYPES[i].
        String type = ((TextView) v).getText().toString();
        setExpenseType(type);
        // With no listener set, the tap still moves the mark.
        if (listener != null) {
            listener.onExpenseTypeSelected(type);
        }
    }
}
