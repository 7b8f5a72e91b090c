package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewCloseListener implements View.OnClickListener {
	MyWebView webView;
	
	MyWebViewCloseListener( MyWebView mywebview) {
		webView= mywebview;
	}
	
	@Override
	public void onClick(View v) {
		// Finishes the web view screen when clicked.
		webView.finish();
	}
}
