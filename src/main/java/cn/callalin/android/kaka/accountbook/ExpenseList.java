/*
 * Lists one month of records for currentType. loadRecords shows a dialog and hands the month's
 * milliseconds to ExpenseLoadThread. The prev and next buttons move currentMonth to prevMonth or
 * nextMonth and reload. The title opens a type popup whose pick also reloads. The top button opens
 * EditRecord for result 2012, and any return from it posts RefreshListRunnable. The adapter and
 * the list's listeners all get this activity, and through it reach the package-visible fields.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.camera.PageTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One month of expense records of one type ("全部" for every type), newest first, with the month
 * total and arrows to the nearest earlier and later months that have records.
 */
public class ExpenseList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	List items = new ArrayList();
	String currentType = "全部";
	Date currentMonth = new Date();
	Date prevMonth;
	Date nextMonth;
	/**
	 * Created on the main thread; showToast posts through it, so the toast shows on the UI thread
	 * whichever thread calls it.
	 */
	Handler handler = new Handler();
	View leftButton;
	View rightButton;
	TextView titleView;
	TextView monthView;
	TextView expenseView;
	View emptyView;
	ListView listView;
	ExpenseListAdapter adapter;
	boolean popupShown;
	private ListView typeView;

	static void showToast(ExpenseList list, String message) {
		list.handler.post(new ShowListToastRunnable(list, message));
	}

	/**
	 * The thread gets a snapshot of currentMonth in milliseconds, so changing currentMonth later
	 * does not change a load already running.
	 */
	final void loadRecords() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载中...");
		dialog.show();
		new ExpenseLoadThread(this, currentMonth.getTime(), dialog).start();
	}

	/**
	 * Shows the type popup, or slides it out; HideViewListener hides it when the slide ends.
	 */
	final void togglePopup() {
		if (popupShown) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
			animation.setAnimationListener(new HideViewListener(this, typeView));
			typeView.startAnimation(animation);
		} else {
			typeView.setVisibility(View.VISIBLE);
		}
		popupShown = !popupShown;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_list);
		leftButton = findViewById(R.id.expense_list_prev);
		rightButton = findViewById(R.id.expense_list_next);
		titleView = (TextView) findViewById(R.id.top_title_text);
		monthView = (TextView) findViewById(R.id.expense_list_month);
		expenseView = (TextView) findViewById(R.id.expense_list_total);
		emptyView = findViewById(R.id.expense_list_empty);
		listView = (ListView) findViewById(R.id.expense_list_view);
		typeView = (ListView) findViewById(R.id.expense_list_types);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_btn).setOnClickListener(this);
		titleView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		adapter = new ExpenseListAdapter(this);
		listView.setAdapter(adapter);
		// The item click, context menu and touch listeners each get this activity, not the list.
		listView.setOnItemClickListener(new ExpenseItemClickListener(this));
		listView.setOnCreateContextMenuListener(new ExpenseContextMenuListener(this));
		listView.setOnTouchListener(new ListTouchListener(this));
		typeView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.acct_list_types)));
		typeView.setOnItemClickListener(this);
		// The first load uses the current month and "全部".
		loadRecords();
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
		case R.id.top_btn:
			// A new record starts with the list's type; EditRecord ignores "全部".
			Intent intent = new Intent(this, EditRecord.class);
			intent.putExtra("__expense_type__", currentType);
			// Request code 2012 is matched in onActivityResult to refresh the list after editing.
			startActivityForResult(intent, 2012);
			break;
		case R.id.expense_list_prev:
			// The arrow moves to prevMonth, then reloads that month for the current type.
			currentMonth = prevMonth;
			loadRecords();
			break;
		case R.id.expense_list_next:
			// Moves to nextMonth the same way and reloads.
			currentMonth = nextMonth;
			loadRecords();
			break;
		}
	}

	/**
	 * A type picked in the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentType = (String) parent.getItemAtPosition(position);
		togglePopup();
		loadRecords();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the request code, not the result code, so a cancelled edit also refreshes
		// the list.
		if (requestCode == 2012) {
			// Posted, so the refresh runs after the current callback returns.
			handler.post(new RefreshListRunnable(this));
		}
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
