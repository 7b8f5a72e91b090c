package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewBackListener implements View.OnClickListener {
	MyWebView myWebView;
	
	MyWebViewBackListener(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the back button click to MyWebView.goBackOrFinish.
		myWebView.goBackOrFinish();
	}
}
