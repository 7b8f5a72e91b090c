package cn.callalin.android.common.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a yes/no dialog on the main thread. Every way out of it stores the answer in result[0] and
 * wakes the thread waiting on the lock.
 */
final class BlockingDialogRunnable implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final Activity activity;
	private final String title;
	private final String message;
	private final Boolean[] result;
	private final Object lock;

	BlockingDialogRunnable(Activity activity, String title, String message, Boolean[] result, Object lock) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.result = result;
		this.lock = lock;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", this).setNegativeButton("取消", this)
				.setOnCancelListener(this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		answer(which == DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		answer(false);
	}

	private void answer(boolean value) {
		synchronized (lock) {
			result[0] = value;
			lock.notifyAll();
		}
	}
}
