/*
 * Hands every download the WebView starts to LocationHelper.openBrowser with its URL, ignoring the
 * user agent, content disposition, MIME type and length.
 */
package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

import cn.callalin.android.common.camera.LocationHelper;

final class MyWebViewDownloadListener implements DownloadListener {
	MyWebView myWebView;
	
	MyWebViewDownloadListener(MyWebView myWebView) {
		this.myWebView = myWebView;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		LocationHelper.openBrowser(myWebView, url);
	}
}
