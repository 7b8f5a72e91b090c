/*
 * Forwards each click to DaiJiaMain.doBack, leaving what going back means to that activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

/**
 * "代驾"
 * 返回按钮的监听器
 */
final class DaiJiaBackListener implements View.OnClickListener {
	private DaiJiaMain main;

	DaiJiaBackListener(DaiJiaMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.doBack();
	}
}
