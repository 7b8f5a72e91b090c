/*
 * Runs the designated-driver screen, which loads a web page carrying the device's coordinates, or
 * a bundled page when that is not possible. onCreate builds the views and progress dialog first,
 * resends stored failed call records, then starts DaiJiaInitThread. initDataInBackground is meant
 * to run off the UI thread: it checks the network and the location providers, waits for a cached
 * location and passes a URL to loadURL, which posts the load to the UI thread. If no provider is
 * on and the prompt is accepted, the settings screen opens under REQUEST_CODE, and
 * onActivityResult shows the dialog again and restarts the lookup. callAndroid turns a query-style
 * string into a dialog of up to two names and numbers.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.location.LocationCache;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 代驾界面
 */
public class DaiJiaMain extends Activity {
	/**
	 * Links the settings request in initDataInBackground to the check in onActivityResult, so both
	 * must use this value.
	 */
	private static final int REQUEST_CODE = 1;
	
	ProgressDialog progressDialog;
	
	WebView webView;

	boolean needGoBack = true; // 是否返回上一级
	
	/**
	 * Starts true and is cleared only once a location is known and the location page is about to
	 * load.
	 */
	boolean needFinish = true;
	
	double longitude; // GPS经度

	double latitude; // GPS纬度
	
	/** 返回上一级 **/
	final void doBack() {
		// Web history is walked back only while needGoBack is set; with no history, or with the
		// flag off, the activity closes.
		if (webView.canGoBack() && needGoBack) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
    /** 初始化参数 **/
    private void initData() {
    	new DaiJiaInitThread(this).start();// 获取GPS信息
    }
    
    /** 初始化参数，需要放在耗时操作中 **/
    final void initDataInBackground() {
    	// With no network the bundled page is shown at once, without asking for location.
    	if(!LocationHelper.isNetworkAvailable()) {
    		loadURL("file:///android_asset/defaultDaiJia.htm", null);
    		return;
    	}
    	// Either provider being enabled is enough to try for a location.
    	boolean locationAvailable = LocationHelper.isProviderEnabled(LocationManager.GPS_PROVIDER)
    						|| LocationHelper.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	if (locationAvailable) {
    		showMessage("正在获取位置信息...");
    		Location location = LocationCache.getLocation(30000L);
    		// A null location falls back to the bundled page with a message instead of the remote
    		// one.
    		if (location == null) {
    			loadURL("file:///android_asset/defaultDaiJia.htm", "无法获得GPS数据！");
    		} else {
    			showMessage("页面加载中，请稍候...");
    			needFinish = false;
    			longitude = location.getLongitude();
        		latitude = location.getLatitude();
        		StringBuilder sb = new StringBuilder();
    			sb.append("");
    			// Example: longitude 116.4 and latitude 39.9 give
    			// "?longitude=116.4&latitude=39.9", followed by the common parameters.
    			sb.append("?longitude=").append(longitude).append("&latitude=").append(latitude);
    			LocationHelper.appendCommonParams(sb);
    			loadURL(sb.toString(), null);
    		}
    	} else {
    		// The prompt below needs a live activity, so a closing screen stops here.
    		if (isFinishing()) {
    			return;
    		}
    		if (LocationHelper.showDialogAndWait(this, "", "您当前未开通GPS功能，是否进行开通？")) {
    			startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), REQUEST_CODE); // 返回后重新获取位置
    			// Loading now waits for the return from settings, where onActivityResult shows the
    			// dialog again.
    			progressDialog.dismiss();
    		} else {
    			// Declining the prompt shows the bundled page instead.
    			loadURL("file:///android_asset/defaultDaiJia.htm", null);
    		}
    	}
    }
    
    /** 初始化界面 **/
    private void initUI() {
    	// Must run before initData, since the background work dismisses progressDialog and loads
    	// into webView.
    	setContentView(LayoutIds.daijiaMain);
    	progressDialog = new ProgressDialog(this);
		// Cancelling with the back key reaches DaiJiaCancelListener, while touches outside are
		// ignored so a stray tap does not cancel.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DaiJiaCancelListener(this));
		findViewById(ViewIds.daijiaBack).setOnClickListener(new DaiJiaBackListener(this)); // 返回按钮
		webView = (WebView) findViewById(ViewIds.daijiaWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		// Before Android 4.2 a page's script reaches any class through an added object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new DaiJiaPageInterface(this), "fuck");
		}
		webView.setWebViewClient(new DaiJiaWebViewClient(this));
		webView.setWebChromeClient(new DaiJiaChromeClient(this));
    }
    
    /** 加载远程URL **/
	private void loadURL(final String url, final String toast) {
		// A finishing activity drops the request, so a slow location lookup cannot load into a
		// closed screen.
		if (isFinishing()) {
			return;
		}
		runOnUiThread(new DaiJiaLoadUrlRunnable(this, url, toast));
    }
    
    /** 发送失败的记录 **/
    private void sendFailCallPhoneRecords() {
    	// Records are resent on their own thread, and only when there are any.
    	final List failNumbers = DataUtils.loadFailNumbers(ServiceType.DAIJIA);
    	if (!LocationHelper.isEmptyCollection(failNumbers)) {
    		new FailRecordSendThread(this, failNumbers).start();
    	}
    }
    
    /** 显示信息 **/
	private void showMessage(final String message) {
		runOnUiThread(new DaiJiaMessageRunnable(this, message));
	}

    /** 显示对话框 **/
    private void showCallDialog(final List list) {
    	// Works on a copy of the list; only the first two pairs are displayed, and the second row
    	// is hidden when there is just one.
    	List pairs = new ArrayList(list);
    	if (LocationHelper.isEmptyCollection(pairs)) {
    		LocationHelper.showToast(this, "当前电话为空！");
    		return;
    	}
    	final AlertDialog dialog = new AlertDialog.Builder(this).create();
    	dialog.show();
    	Window window = dialog.getWindow();
    	window.setContentView(LayoutIds.daijiaCallDialog);
    	TextView name1Text = (TextView) dialog.findViewById(ViewIds.callName1);
    	TextView number1Text = (TextView) dialog.findViewById(ViewIds.callNumber1);
    	TextView name2Text = (TextView) dialog.findViewById(ViewIds.callName2);
    	TextView number2Text = (TextView) dialog.findViewById(ViewIds.callNumber2);
    	name1Text.setText((CharSequence) ((Pair) pairs.get(0)).first);
    	number1Text.setText((CharSequence) ((Pair) pairs.get(0)).second);
    	if (pairs.size() > 1) {
    		name2Text.setText((CharSequence) ((Pair) pairs.get(1)).first);
        	number2Text.setText((CharSequence) ((Pair) pairs.get(1)).second);
    	} else {
    		dialog.findViewById(ViewIds.callItem2).setVisibility(View.GONE);
    	}
    	// One listener handles both rows and the close button, and it is given the pairs and the
    	// dialog.
    	DaiJiaCallListener listener = new DaiJiaCallListener(this, pairs, dialog);
    	dialog.findViewById(ViewIds.callItem1).setOnClickListener(listener);
    	dialog.findViewById(ViewIds.callItem2).setOnClickListener(listener);
    	dialog.findViewById(ViewIds.callClose).setOnClickListener(listener);
    }
    
    /** 供Web页面调用 **/
	public boolean callAndroid(String params) {
		// Segments alternate: the value of each even-indexed segment is a name, the next
		// odd-indexed value is its number, and keys are ignored. Example:
		// "n=Taxi&p=123&n=Desk&p=456" yields (Taxi,123) and (Desk,456); a trailing name with no
		// number is dropped.
		String[] pairs = params.split("&");
		List phones = new ArrayList();
		String name = null;
		for (int i = 0; i < pairs.length; i++) {
			String[] keyValue = pairs[i].split("=");
			if (i % 2 == 0) {
				name = keyValue[1];
			} else {
				phones.add(new Pair(name, keyValue[1]));
			}
		}
		showCallDialog(phones);
		return false;
	}
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any result from the settings screen, whatever its resultCode, retries the location
    	// lookup.
    	if (requestCode == REQUEST_CODE) {
    		if (!progressDialog.isShowing()) {
    			progressDialog.show();
    		}
    		initData();// 返回后，重新初始化
    	}
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI(); // 初始化界面
        sendFailCallPhoneRecords(); // 发送失败的记录
        initData(); // 初始化GPS
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		doBack();
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }
    
}
