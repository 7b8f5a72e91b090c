/*
 * Runs on the helper's handler thread: shows a non-cancelable progress dialog, then starts the
 * background thread that processes the result and dismisses the dialog.
 */
package cn.callalin.android.common.camera;

import android.app.ProgressDialog;
import android.content.Intent;

final class IntentProcessRunnable implements Runnable {
	private final Intent intent;
	final CameraHelper camera;

	IntentProcessRunnable(CameraHelper camera, Intent intent) {
		this.camera = camera;
		this.intent = intent;
	}

	@Override
	public final void run() {
		ProgressDialog progressDialog = new ProgressDialog(camera.activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在处理照片，请稍侯...");
		progressDialog.show();
		new ImageProcessThread(camera, progressDialog, intent).start();
	}
}
