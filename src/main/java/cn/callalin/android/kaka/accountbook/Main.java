/*
 * The home screen uses one click listener for eleven views; each click sets the target class on a
 * fresh Intent and starts it. The traffic-office button first picks a city for result 1244, then
 * opens the offices of that city. Each resume starts MainStatsThread to refresh the month, total
 * and pie, so they change after a record is added elsewhere. onCreate also starts the delayed
 * button animation and the update notice check.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.activity.CheXianMain;
import cn.callalin.android.common.activity.DaiJiaMain;
import cn.callalin.android.common.activity.JiaoGuanJuInfo;
import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.activity.SoftwareRecommend;
import cn.callalin.android.common.activity.ZhiNanMain;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.kaka.accountbook.data.MyApplication;
import cn.callalin.android.kaka.accountbook.ui.EmbedPieChartView;

/**
 * 首页: this month, its total and its pie by type (MainStatsThread), and one entry to each screen.
 */
public class Main extends Activity implements View.OnClickListener {
	/**
	 * Shared by MainButtonAnimRunnable, posted 500 ms after create, and by UpdateManager's notice
	 * check.
	 */
	Handler handler = new Handler();
	TextView monthText;
	TextView spendText;
	EmbedPieChartView pieChart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		monthText = (TextView) findViewById(R.id.main_month);
		spendText = (TextView) findViewById(R.id.main_spend);
		pieChart = (EmbedPieChartView) findViewById(R.id.main_pie);
		// The pie is in the list too, and a tap on it opens ExpenseChart like the chart button.
		int[] entries = { R.id.main_pie, R.id.main_btn_add, R.id.main_btn_list,
				R.id.main_btn_chart, R.id.main_btn_chexian, R.id.main_btn_zhinan,
				R.id.main_btn_daijia, R.id.main_btn_jiaoguanju, R.id.main_btn_jptj,
				R.id.main_btn_share, R.id.main_btn_about };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		handler.postDelayed(new MainButtonAnimRunnable(this), 500);
		UpdateManager.getInstance().startNoticeCheck(this, handler);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_btn_add:
			intent.setClass(this, EditRecord.class);
			break;
		case R.id.main_btn_list:
			intent.setClass(this, ExpenseList.class);
			break;
		case R.id.main_pie:
		case R.id.main_btn_chart:
			intent.setClass(this, ExpenseChart.class);
			break;
		case R.id.main_btn_chexian:
			intent.setClass(this, CheXianMain.class);
			break;
		case R.id.main_btn_zhinan:
			intent.setClass(this, ZhiNanMain.class);
			break;
		case R.id.main_btn_daijia:
			intent.setClass(this, DaiJiaMain.class);
			break;
		case R.id.main_btn_jiaoguanju:
			// The offices' city is picked first; onActivityResult opens them.
			intent.setClass(this, SelectCity.class);
			// Passes data type 1 and preselects the city name kept in settings.
			intent.putExtra("__city_data_type__", 1);
			intent.putExtra("__selected_key__", MyApplication.getInstance().getSettings().getCityName());
			startActivityForResult(intent, 1244);
			// Returns, so the startActivity below does not start the same intent a second time.
			return;
		case R.id.main_btn_jptj:
			intent.setClass(this, SoftwareRecommend.class);
			break;
		case R.id.main_btn_share:
			intent.setClass(this, Share.class);
			break;
		case R.id.main_btn_about:
			intent.setClass(this, About.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for 1244 goes on. A cancelled pick leaves the stored city unchanged
		// and opens nothing.
		if (requestCode == 1244 && resultCode == RESULT_OK) {
			String cityName = data.getStringExtra("__select_city_result__");
			// The city is saved first, so the next pick preselects it.
			MyApplication.getInstance().getSettings().setCityName(cityName);
			Intent intent = new Intent(this, JiaoGuanJuInfo.class);
			intent.putExtra("__city_name__", cityName);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		// Refreshed each time Main comes back to the front, e.g. after a record is added.
		new MainStatsThread(this).start();
	}
}
