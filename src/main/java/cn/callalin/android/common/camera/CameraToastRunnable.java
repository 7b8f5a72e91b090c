/*
 * Shows a short toast with the given message in the helper's activity, posted so that it runs on
 * the helper's handler thread.
 */
package cn.callalin.android.common.camera;

import android.widget.Toast;

final class CameraToastRunnable implements Runnable {
	final CameraHelper camera;
	private final String message;

	CameraToastRunnable(CameraHelper camera, String message) {
		this.camera = camera;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(camera.activity, message, Toast.LENGTH_SHORT).show();
	}
}
