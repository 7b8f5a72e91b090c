/*
 * Worker thread whose run calls DaiJiaMain.initDataInBackground, keeping that blocking work off
 * the UI thread.
 */
package cn.callalin.android.common.activity;

/**
 * "代驾"
 * 在后台线程中获取位置并加载页面
 */
final class DaiJiaInitThread extends Thread {
	private DaiJiaMain main;

	DaiJiaInitThread(DaiJiaMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		main.initDataInBackground();
	}
}
