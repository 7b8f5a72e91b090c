/*
 * Checks ExpenseChart's figures against three records: 加油 100 and 洗车 50 this month, and 加油 30 the
 * month before. The chart opens from Main and loads behind a dialog, so every check waits for all
 * dialogs to close. The test covers the all-types view, the single-type view picked from the
 * title's list, and the chart-style button.
 */
package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.record;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.text;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitForDialogsClosed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.kaka.accountbook.data.CategoryItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpenseChartTest {

	@Before
	public void setUp() throws Exception {
		freshDatabase();
		// Each time is a number of hours past the month's start, so all three records fall inside
		// their own months.
		record("加油", 100, 0, 1);
		record("洗车", 50, 0, 2);
		record("加油", 30, 1, 1);
	}

	private static String shares(ExpenseChart chart) {
		StringBuilder shares = new StringBuilder();
		// Each slice is written as name, rate, "%", degree and ';', so one string compares the
		// whole breakdown.
		for (CategoryItem item : (List<CategoryItem>) chart.summary.getExpenseList()) {
			shares.append(item.getName()).append(' ').append(item.getExpenseRate()).append("% ").append(item.getExpenseDegree()).append(';');
		}
		return shares.toString();
	}

	@Test
	public void chartFiguresMatchTheRecords() throws Exception {
		ExpenseChart chart = openFromMain(R.id.main_btn_chart, ExpenseChart.class);
		waitForDialogsClosed();
		assertEquals(View.VISIBLE, chart.allLayout.getVisibility());
		assertEquals("150.00", text(chart, R.id.expense_chart_all_current_money_text));
		assertEquals("上月为:¥30.00", text(chart, R.id.expense_chart_all_previous_money_text));
		assertEquals("180.00", text(chart, R.id.expense_chart_all_money));
		// The slice degrees in the shares check come from the amounts, not the cut rates: 130/180
		// of 360 is 260, and 50/180 of 360 is 100.
		assertEquals(180, chart.summary.getTotalExpense(), 0.001);
		// 130 and 50 of 180: 72.2% and 27.7% cut to 72 and 27, the missing 1 going to the largest.
		assertEquals("加油 73% 260;洗车 27% 100;", shares(chart));
		assertEquals(2, chart.summary.getMonthList().size()); // two months of bars
		assertEquals(50, chart.summary.getScaleStep());

		chart.titleView.performClick();
		shadowOf((ListView) chart.findViewById(R.id.expense_chart_types)).performItemClick(1); // 加油
		waitForDialogsClosed();
		assertEquals(View.VISIBLE, chart.monthLayout.getVisibility());
		assertEquals(View.GONE, chart.allLayout.getVisibility());
		assertEquals("本月加油已花费", text(chart, R.id.expense_chart_current_money_label));
		assertEquals("100.00", text(chart, R.id.expense_chart_current_money_text));
		assertEquals("上月为:¥30.00", text(chart, R.id.expense_chart_previous_money_text));
		// This month's 加油 100 of 150 is 66.7%, shown as 67%; last month's 30 was all 加油, so it
		// reads 100%.
		assertEquals("67%", text(chart, R.id.expense_chart_current_rate));
		assertEquals("上月为:100%", text(chart, R.id.expense_chart_previous_rate_text));
		assertEquals("130.00", text(chart, R.id.expense_chart_money_all_text));
		// Over all months 加油 is 130 of 180, i.e. 72.2%, shown as 72%.
		assertEquals("72%", text(chart, R.id.expense_chart_rate_all_text));
		// With one type picked, the other types merge into a single 其余 slice.
		assertEquals("加油 73% 260;其余 27% 100;", shares(chart));

		Button style = (Button) chart.findViewById(R.id.expense_chart_type);
		// One tap switches the chart style, and the button then reads 柱状图.
		style.performClick();
		assertEquals("柱状图", style.getText().toString());
	}
}
