/*
 * Runnable posted with a URL and optional message. A non-null message is toasted first, then
 * DaiJiaMain's webView loads the URL. An empty but non-null message still produces a toast.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * "代驾"
 * 在UI线程中加载URL，toast不为空时先提示
 */
final class DaiJiaLoadUrlRunnable implements Runnable {
	private DaiJiaMain main;
	private final String url;
	private final String toast;

	DaiJiaLoadUrlRunnable(DaiJiaMain main, String url, String toast) {
		this.main = main;
		this.url = url;
		this.toast = toast;
	}

	@Override
	public void run() {
		if (toast != null) {
			LocationHelper.showToast(main, toast);
		}
		main.webView.loadUrl(url);
	}
}
