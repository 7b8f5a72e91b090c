/*
 * Puts each page title the WebView reports into the DaiJiaMain title text view, then lets the base
 * WebChromeClient handle the title as usual.
 */
package cn.callalin.android.common.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.ViewIds;

/**
 * "代驾"
 * DaiJiaMain使用的WebChromeClient，用网页标题设置标题栏
 * 
 */
final class DaiJiaChromeClient extends WebChromeClient {
	private DaiJiaMain main;
	
	DaiJiaChromeClient(DaiJiaMain main) {
		this.main = main;
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		((TextView) main.findViewById(ViewIds.webTitleText)).setText(title);
		super.onReceivedTitle(view, title);
	}
}
