package cn.callalin.android.common.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.camera.LocationHelper;

final class MyWebViewClient extends WebViewClient {
	private final Handler handler;
	private volatile boolean loadFailed;
	MyWebView webView;
	
	MyWebViewClient( MyWebView myweb,Handler hander1) {
		webView= myweb;
		handler=hander1;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("HadesLee", "onPageFinished,url=" + url);
		MyWebView.markLoading(webView);
		webView.reloadButton
				.setBackgroundResource(DrawableIds.reloadButtonBackground);
		
		// Back and forward are enabled according to the history after every finished load.
		webView.backButton.setEnabled(webView.webView
				.canGoBack());
		webView.forwardButton.setEnabled(webView.webView
				.canGoForward());
		
		webView.progressBar
				.setVisibility(View.GONE);
		
		// The script is loaded as a URL only after the page finishes, then clearOnFinishedScript runs.
		if (LocationHelper.isNotBlank(webView.onFinishedScript)) {
			view.loadUrl(webView.onFinishedScript);
			MyWebView.clearOnFinishedScript(webView);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webView.progressBar
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		loadFailed = true;
		Log.i("HadesLee", "onReceivedError,errorCode=" + errorCode + ",desc="
				+ description + ",failurl=" + failingUrl);
		// The error page loads in the same view, so onPageFinished runs again for it.
		view.loadUrl("file:///android_asset/data/error_page/error.htm");
		MyWebView.setExitOnBack(webView);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Sends 1000 first so a pending tap action is dropped; returning true keeps every link
		// inside this WebView.
		handler.sendEmptyMessage(1000);
		view.loadUrl(url);
		return true;
	}
}
