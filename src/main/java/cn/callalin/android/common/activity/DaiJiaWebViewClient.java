/*
 * WebView client for DaiJiaMain that dismisses the progress dialog when a page finishes and keeps
 * link navigation inside the same WebView.
 */
package cn.callalin.android.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * "代驾"
 * 页面加载完成后关闭进度对话框；链接在本界面中打开
 */
final class DaiJiaWebViewClient extends WebViewClient {
	private DaiJiaMain main;

	DaiJiaWebViewClient(DaiJiaMain main) {
		this.main = main;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after every finished page, including later link loads, so a dialog shown again is
		// closed each time.
		main.progressDialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps it in this WebView instead of handing it
		// to another app.
		view.loadUrl(url);
		return true;
	}
}
