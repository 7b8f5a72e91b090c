/*
 * Shows spending charts for one expense type. onCreate, and each pick of a type, call loadData,
 * which starts ComputeStatsThread and LoadSummaryThread, each with its own progress dialog. The
 * threads write into the package-visible fields: LoadSummaryThread fills summary from the type and
 * the startDate and endDate bounds. The static hooks onStatsComputed and onSummaryLoaded then post
 * runnables through the handler to redraw. The title toggles the type popup, and the chart-type
 * button switches the bar view between Histogram and Tendency.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.kaka.accountbook.data.CoordinateSet;
import cn.callalin.android.kaka.accountbook.data.StatisticsParams;
import cn.callalin.android.kaka.accountbook.ui.ChartType;
import cn.callalin.android.kaka.accountbook.ui.MonthlyChartView;
import cn.callalin.android.kaka.accountbook.ui.PieLegendView;

import java.util.Date;

/**
 * Totals of this month, last month and all time for every type ("全部") or one type with its
 * shares, the pie of the breakdown and the monthly bars or trend line.
 */
public class ExpenseChart extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created on the main thread. LoadSummaryThread calls onSummaryLoaded from its worker thread,
	 * and the hooks below post through this handler, so redraws run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * isShowingAll compares against this text, and LoadSummaryThread then asks for an empty
	 * category, which stands for all types.
	 */
	String expenseType = "全部";
	Date currentDate = new Date();
	CoordinateSet stats = new CoordinateSet();
	/**
	 * Written by LoadSummaryThread off the UI thread. It stays null, the field default, until a
	 * load succeeds.
	 */
	StatisticsParams summary;
	/**
	 * Null bounds: the pie and the bars cover every record.
	 */
	Date startDate;
	Date endDate;
	PieLegendView pieChart;
	MonthlyChartView barChart;
	TextView titleView;
	View monthLayout;
	View allLayout;
	private ListView typeView;
	private boolean popupShown;
	private ChartType chartType = ChartType.Histogram;
	private Button chartTypeButton;

	static boolean isShowingAll(ExpenseChart chart) {
		return "全部".equals(chart.expenseType);
	}

	/**
	 * Posts instead of touching views directly, so it can be called from a worker thread.
	 */
	static void onStatsComputed(ExpenseChart chart) {
		chart.handler.post(new UpdateChartViewsRunnable(chart));
	}

	/**
	 * Same as onStatsComputed, but posts RefreshChartRunnable, which redraws after the summary
	 * load.
	 */
	static void onSummaryLoaded(ExpenseChart chart) {
		chart.handler.post(new RefreshChartRunnable(chart));
	}

	private ProgressDialog showProgress(String message) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	/**
	 * Both threads run at once and get the same millisecond time of currentDate, so two dialogs
	 * can be shown together. LoadSummaryThread dismisses its own dialog in finally, even when the
	 * load fails.
	 */
	private void loadData() {
		new ComputeStatsThread(this, currentDate.getTime(), showProgress("正在统计...")).start();
		new LoadSummaryThread(this, currentDate.getTime(), showProgress("正在加载图表...")).start();
	}

	/**
	 * popupShown flips at once, before the slide-out ends. HideViewAnimationListener is what
	 * finally hides the list.
	 */
	private void togglePopup() {
		if (popupShown) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
			animation.setAnimationListener(new HideViewAnimationListener(this, typeView));
			typeView.startAnimation(animation);
		} else {
			typeView.setVisibility(View.VISIBLE);
		}
		popupShown = !popupShown;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_chart);
		titleView = (TextView) findViewById(R.id.top_title_text);
		monthLayout = findViewById(R.id.expense_chart_month_layout);
		allLayout = findViewById(R.id.expense_chart_all_layout);
		typeView = (ListView) findViewById(R.id.expense_chart_types);
		chartTypeButton = (Button) findViewById(R.id.expense_chart_type);
		// Both charts are built in code and added into placeholder containers from the layout.
		pieChart = new PieLegendView(this);
		((ViewGroup) findViewById(R.id.expense_chart_pie)).addView(pieChart);
		barChart = new MonthlyChartView(this, chartType);
		((ViewGroup) findViewById(R.id.expense_chart_bar)).addView(barChart);
		findViewById(R.id.top_back).setOnClickListener(this);
		titleView.setOnClickListener(this);
		chartTypeButton.setOnClickListener(this);
		typeView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.acct_list_types)));
		typeView.setOnItemClickListener(this);
		titleView.setText(expenseType);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_title_text:
			togglePopup();
			break;
		case R.id.expense_chart_type:
			// The button names the other style, the one a tap switches to.
			chartType = chartType == ChartType.Histogram ? ChartType.Tendency : ChartType.Histogram;
			chartTypeButton.setText(chartType == ChartType.Histogram ? "趋势图" : "柱状图");
			barChart.setChartType(chartType);
			break;
		}
	}

	/**
	 * A type picked in the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If the picked text is "全部", isShowingAll holds and the summary covers every type.
		expenseType = (String) parent.getItemAtPosition(position);
		// Closes the popup first, then reloads for the new type.
		togglePopup();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
