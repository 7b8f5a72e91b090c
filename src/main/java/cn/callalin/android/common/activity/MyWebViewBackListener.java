package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewBackListener implements View.OnClickListener {
	MyWebView webView;
	
	MyWebViewBackListener( MyWebView mywebview) {
		webView= mywebview;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the back button click to MyWebView.goBackOrFinish.
		webView.goBackOrFinish();
	}
}
