/*
 * Receives storage mount and removal broadcasts; each event logs the affected data URI and makes
 * the helper re-check whether storage is mounted.
 */
package cn.callalin.android.common.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MediaMountReceiver extends BroadcastReceiver {
	final CameraHelper camera;

	MediaMountReceiver(CameraHelper camera) {
		this.camera = camera;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("KaiMorrow", "Storage: " + intent.getData());
		camera.checkSdCard();
	}
}
