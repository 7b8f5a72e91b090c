/*
 * Hosts a WebView with a title bar and a back, forward and reload toolbar, loading the URL and
 * optional title passed in the intent. onCreate wires the views to listener classes and passes one
 * shared MyWebViewHandler to both the touch listener and the web client. Those classes act on the
 * activity through its package-level fields and static helpers. The loaded flag and the reload
 * button form a toggle between refresh and stop, and exitOnBack makes the back key close the
 * screen instead of walking history.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.PageTracker;

/**
 * WebView界面
 *
 */
public class MyWebView extends Activity {
	private Handler handler = new Handler();
	
	private TextView titleView;
	
	private boolean showTitle;

	Button backButton;

	Button forwardButton;

	Button reloadButton;

	View toolbar;

	ProgressBar progressBar;

	WebView webView;

	String url;
	
	boolean loaded;
	
	boolean exitOnBack;
	
	String onFinishedScript;
	
	/** 退出或后退 **/
	final void goBackOrFinish() {
		// Exceptions from the WebView calls are printed and swallowed, so a back press does not
		// crash the screen.
		try {
			if (exitOnBack) {
				finish();
				return;
			}
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 前进 **/
	static void goForward(MyWebView view) {
		try {
			if (view.webView.canGoForward()) {
				view.webView.goForward();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 刷新或停止加载 **/
	static void toggleReload(MyWebView view) {
		// When loaded, a press reloads and shows the stop icon. While loading, a press stops,
		// shows the refresh icon and re-reads whether history allows back and forward.
		if (view.loaded) {
			view.loaded = false;
			view.webView.reload();
			view.reloadButton.setBackgroundResource(DrawableIds.btnStop);
		} else {
			view.loaded = true;
			view.webView.stopLoading();
			view.reloadButton.setBackgroundResource(DrawableIds.btnRefresh);
			view.backButton.setEnabled(view.webView.canGoBack());
			view.forwardButton.setEnabled(view.webView.canGoForward());
		}
	}
	
	/** 显示或隐藏工具栏 **/
	static void toggleToolbar(MyWebView view) {
		if (view.toolbar.getVisibility() == View.GONE) {
			view.toolbar.setVisibility(View.VISIBLE);
		} else {
			view.toolbar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets loaded, so the next reload press reloads rather than stops.
	 */
	static void markLoaded(MyWebView view) {
		view.loaded = true;
	}
	
	static void clearOnFinishedScript(MyWebView view) {
		view.onFinishedScript = null;
	}
	
	/**
	 * Once set, goBackOrFinish closes the activity even when there is web history.
	 */
	static void setExitOnBack(MyWebView view) {
		view.exitOnBack = true;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.myWebView);
		onFinishedScript = getIntent().getStringExtra("__intent_js_on_finished__");
		reloadButton = (Button)findViewById(ViewIds.webReload);
		backButton = (Button)findViewById(ViewIds.webBack);
		forwardButton = (Button)findViewById(ViewIds.webForward);
		progressBar = (ProgressBar)findViewById(ViewIds.webProgress);
		toolbar = findViewById(ViewIds.webToolbar);
		findViewById(ViewIds.btnBack).setOnClickListener(new MyWebViewCloseListener(this));
		findViewById(ViewIds.webBack).setOnClickListener(new MyWebViewBackListener(this));
		findViewById(ViewIds.webForward).setOnClickListener(new MyWebViewForwardListener(this));
		findViewById(ViewIds.webReload).setOnClickListener(new MyWebViewRefreshListener(this));
		MyWebViewHandler webHandler = new MyWebViewHandler(this);
		titleView = (TextView)findViewById(ViewIds.webTitle);
		webView = (WebView)findViewById(ViewIds.webView);
		webView.setDownloadListener(new MyWebViewDownloadListener(this));
		webView.setOnTouchListener(new MyWebViewTouchListener(this, webHandler));
		webView.setVerticalScrollbarOverlay(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient(this, webHandler));
		url = getIntent().getStringExtra("__intent_url__");
		// A blank or missing url extra falls back to a fixed default page.
		if (LocationHelper.isBlank(url)) {
			url = "http://ad.portal.example/driver-assit/android/index.htm";// 默认的URL
		}
		String title = getIntent().getStringExtra("__intent_title__");
        if (!LocationHelper.isBlank(title)) {
        	titleView.setText(title);
        }
        // The title bar shows unless the extra is explicitly false.
        showTitle = getIntent().getBooleanExtra("__intent_show_title__", true);
        if (!showTitle) {
        	titleView.setVisibility(View.GONE);
        }
        // onCreate already runs on the UI thread, so this runnable executes right away, before
        // onCreate returns.
        runOnUiThread(new MyWebViewLoadRunnable(this)); // WebView的方法只在UI线程调用
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);// 页面跟踪
	}
	
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);// 页面跟踪
	}
	
}
