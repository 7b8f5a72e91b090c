/*
 * Drives the MyWebView screen from WebView page events. When a page starts, it shows the progress
 * bar. When a page finishes, it marks the page loaded, resets the reload button, matches the back
 * and forward buttons to the history and hides the bar. On an error it loads a bundled error page
 * and sets back to exit, and link loads stay inside this WebView.
 */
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
	MyWebView myWebView;
	
	MyWebViewClient(MyWebView myWebView, Handler handler) {
		this.myWebView = myWebView;
		this.handler = handler;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("HadesLee", "onPageFinished,url=" + url);
		MyWebView.markLoaded(myWebView);
		myWebView.reloadButton
				.setBackgroundResource(DrawableIds.reloadButtonBackground);
		
		// Back and forward are enabled from the WebView's own history after each load, so they
		// stay disabled at either end of it.
		myWebView.backButton.setEnabled(myWebView.webView
				.canGoBack());
		myWebView.forwardButton.setEnabled(myWebView.webView
				.canGoForward());
		
		myWebView.progressBar
				.setVisibility(View.GONE);
		
		// The script is loaded as a URL only after the page finishes, then clearOnFinishedScript runs.
		if (LocationHelper.isNotBlank(myWebView.onFinishedScript)) {
			view.loadUrl(myWebView.onFinishedScript);
			MyWebView.clearOnFinishedScript(myWebView);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		myWebView.progressBar
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		loadFailed = true;
		Log.i("HadesLee", "onReceivedError,errorCode=" + errorCode + ",desc="
				+ description + ",failurl=" + failingUrl);
		view.loadUrl("file:///android_asset/data/error_page/error.htm");
		MyWebView.setExitOnBack(myWebView);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Sends message 1000 to the handler first; returning true after loadUrl keeps the
		// navigation in this WebView instead of passing it to another app.
		handler.sendEmptyMessage(1000);
		view.loadUrl(url);
		return true;
	}
}
