/*
 * Cancel handler for DaiJiaMain's progress dialog: finishes the activity only while its needFinish
 * flag is set, otherwise cancelling just closes the dialog.
 */
package cn.callalin.android.common.activity;

import android.content.DialogInterface;

/**
 * "代驾"
 * 取消进度对话框时，如果页面还未开始加载则关闭界面
 */
final class DaiJiaCancelListener implements DialogInterface.OnCancelListener {
	private DaiJiaMain main;

	DaiJiaCancelListener(DaiJiaMain main) {
		this.main = main;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (main.needFinish) {
			main.finish();
		}
	}
}
