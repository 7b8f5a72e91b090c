/*
 * Runnable that shows a message in DaiJiaMain's progress dialog, opening the dialog if it is
 * hidden.
 */
package cn.callalin.android.common.activity;

/**
 * "代驾"
 * 在进度对话框中显示信息
 */
final class DaiJiaMessageRunnable implements Runnable {
	private DaiJiaMain main;
	private final String message;

	DaiJiaMessageRunnable(DaiJiaMain main, String message) {
		this.main = main;
		this.message = message;
	}

	@Override
	public void run() {
		// A finishing activity is skipped, so the dialog is not shown over a closing screen.
		if (main.isFinishing()) {
			return;
		}
		main.progressDialog.setMessage(message);
		if (!main.progressDialog.isShowing()) {
			main.progressDialog.show();
		}
	}
}
