/*
 * Finishes the MyWebView activity when its close button is clicked, whatever the page history
 * holds.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewCloseListener implements View.OnClickListener {
	MyWebView myWebView;
	
	MyWebViewCloseListener(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void onClick(View v) {
		myWebView.finish();
	}
}
