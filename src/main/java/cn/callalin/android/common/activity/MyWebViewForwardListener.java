package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewForwardListener implements View.OnClickListener {
	MyWebView webView;
	
	MyWebViewForwardListener( MyWebView mywebview) {
		webView= mywebview;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the forward button click to MyWebView.goForward.
		MyWebView.goForward(webView);
	}
}
