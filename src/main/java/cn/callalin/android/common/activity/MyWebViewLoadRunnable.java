/*
 * Runnable that loads MyWebView's url field into its webView. Both fields are read when it runs,
 * not when it is built.
 */
package cn.callalin.android.common.activity;

final class MyWebViewLoadRunnable implements Runnable {
	MyWebView myWebView;
	
	MyWebViewLoadRunnable(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void run() {
		try {
			// Any exception from loading is only printed.
			myWebView.webView
					.loadUrl(myWebView.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
