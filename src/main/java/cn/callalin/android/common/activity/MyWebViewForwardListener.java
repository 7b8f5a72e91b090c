/*
 * Forwards clicks on the forward button to MyWebView.goForward; MyWebViewClient sets whether the
 * button is enabled after each page finishes.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewForwardListener implements View.OnClickListener {
	MyWebView myWebView;
	
	MyWebViewForwardListener(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the forward button click to MyWebView.goForward.
		MyWebView.goForward(myWebView);
	}
}
