/*
 * Handles two message codes for MyWebView: 1000 removes any pending 2000 messages, and 2000
 * toggles the toolbar; other codes are ignored.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.os.Message;

final class MyWebViewHandler extends Handler {
	MyWebView myWebView;
	
	MyWebViewHandler(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			removeMessages(2000);
		}
		if (msg.what == 2000) {
			MyWebView.toggleToolbar(myWebView);
		}
	}
}
