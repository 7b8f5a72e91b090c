/*
 * Bridge object given to DaiJiaMain's page script; its one method forwards the params string to
 * DaiJiaMain.callAndroid and returns that boolean.
 */
package cn.callalin.android.common.activity;

import android.webkit.JavascriptInterface;

/**
 * "代驾"
 * 页面脚本可调用的对象：只有callAndroid，不是整个界面
 */
final class DaiJiaPageInterface {
	private DaiJiaMain main;

	DaiJiaPageInterface(DaiJiaMain main) {
		this.main = main;
	}

	/**
	 * Only methods with this annotation are reachable from page script on newer Android versions.
	 */
	@JavascriptInterface
	public boolean callAndroid(String params) {
		return main.callAndroid(params);
	}
}
