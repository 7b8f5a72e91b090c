package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewRefreshListener implements View.OnClickListener {
	MyWebView myWebView;
	
	MyWebViewRefreshListener(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void onClick(View v) {
		// Reloads the page, or stops a load in progress.
		MyWebView.toggleReload(myWebView);
	}
}
