package cn.callalin.android.common.activity;

final class MyWebViewLoadThread extends Thread {
	MyWebView webView;
	
	MyWebViewLoadThread( MyWebView myweb) {
		webView= myweb;
	}
	
	@Override
	public void run() {
		try {
			// Any exception from loading is only printed.
			webView.webView
					.loadUrl(webView.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
