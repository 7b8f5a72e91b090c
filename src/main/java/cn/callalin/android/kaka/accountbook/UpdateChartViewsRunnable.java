/*
 * Copies the figures in owner.stats into the chart screen's summary views. When all categories are
 * shown, it reveals allLayout and fills in the overall current, previous and total amounts.
 * Otherwise it reveals monthLayout and fills in the category amounts and their percentage shares.
 * The two branches read different CoordinateSet fields, matching how ComputeStatsThread fills only
 * the overall fields for an empty category and only the category fields otherwise. owner.stats
 * must therefore have been computed for the same mode as isShowingAll reports here.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.camera.LocationHelper;

final class UpdateChartViewsRunnable implements Runnable {
    final ExpenseChart owner;
	
    UpdateChartViewsRunnable(ExpenseChart owner) {
        this.owner = owner;
    }

    public final void run() {
        // The title shows the category name as stored, in both modes.
        this.owner.titleView.setText(this.owner.expenseType);
        if (ExpenseChart.isShowingAll(this.owner)) {
            // Exactly one of the two layouts is left visible.
            this.owner.monthLayout.setVisibility(View.GONE);
            this.owner.allLayout.setVisibility(View.VISIBLE);
            TextView currentText =
                    (TextView) this.owner.allLayout.findViewById(R.id.expense_chart_all_current_money_text);
            TextView previousText =
                    (TextView) this.owner.allLayout.findViewById(R.id.expense_chart_all_previous_money_text);
            TextView totalText =
                    (TextView) this.owner.allLayout.findViewById(R.id.expense_chart_all_money);
            currentText.setText(LocationHelper.formatDouble(this.owner.stats.getCurrentAmount(), "0.00"));
            // The previous-month amount gets its own text prefix and yuan sign in front of the
            // two-decimal number.
            previousText.setText("上月为:¥" + LocationHelper.formatDouble(this.owner.stats.getPreviousAmount(), "0.00"));
            totalText.setText(LocationHelper.formatDouble(this.owner.stats.getOverallAmount(), "0.00"));
            return;
        }
        // Category mode: the amounts come from the category fields of stats, and the rates are
        // already percentages.
        this.owner.allLayout.setVisibility(View.GONE);
        this.owner.monthLayout.setVisibility(View.VISIBLE);
        TextView currentLabel = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_current_money_label);
        TextView currentMoney = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_current_money_text);
        TextView previousMoney = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_previous_money_text);
        TextView currentRate = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_current_rate);
        TextView previousRate = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_previous_rate_text);
        TextView totalLabel = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_money_all_label);
        TextView totalMoney = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_money_all_text);
        TextView totalRate = (TextView) this.owner.monthLayout.findViewById(R.id.expense_chart_rate_all_text);
        // Both labels embed the category name, so they follow whichever category is shown.
        currentLabel.setText("本月" + this.owner.expenseType + "已花费");
        currentMoney.setText(LocationHelper.formatDouble(this.owner.stats.getCategoryCurrentAmount(), "0.00"));
        previousMoney.setText("上月为:¥" + LocationHelper.formatDouble(this.owner.stats.getCategoryPreviousAmount(), "0.00"));
        // Rates use the pattern "0", so they show with no decimal places before the percent sign.
        currentRate.setText(LocationHelper.formatDouble(this.owner.stats.getCategoryCurrentRate(), "0") + "%");
        previousRate.setText("上月为:" + LocationHelper.formatDouble(this.owner.stats.getCategoryPreviousRate(), "0") + "%");
        totalLabel.setText(this.owner.expenseType + "总花费");
        totalMoney.setText(LocationHelper.formatDouble(this.owner.stats.getCategoryOverallAmount(), "0.00"));
        totalRate.setText(LocationHelper.formatDouble(this.owner.stats.getCategoryOverallRate(), "0") + "%");
    	
    }
}
