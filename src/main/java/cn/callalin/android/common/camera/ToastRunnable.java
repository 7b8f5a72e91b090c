/*
 * Shows message in the given activity as a short toast on whichever thread runs it, so that thread
 * needs a looper.
 */
package cn.callalin.android.common.camera;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final Activity activity;
	private final String message;

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
