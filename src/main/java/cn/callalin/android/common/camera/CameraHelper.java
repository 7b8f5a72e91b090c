/*
 * Launches the system camera with a fresh temporary output file, tracks whether storage is mounted
 * from broadcasts, and hands a successful result to background processing. Call
 * registerMediaReceiver before takePhoto, because the storage flag starts false. Then route the
 * activity's results through handleActivityResult, which posts the work to the handler so the
 * progress dialog opens on the thread that created the helper.
 */
package cn.callalin.android.common.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.util.UUID;

public final class CameraHelper {
	/**
	 * Bound to the thread that builds the helper; toasts and result processing are posted here so
	 * that background threads can request them.
	 */
	private Handler handler = new Handler();
	private boolean sdCardReady;
	private int requestCode;

	Activity activity;
	File captureFile;
	File saveDir, cropDir;
	int maxWidth, maxHeight;
	PhotoCallback callback;

	private BroadcastReceiver mediaReceiver;

	public CameraHelper(Activity activity, File saveDir, File cropDir) {
		this.activity = activity;
		this.saveDir = saveDir;
		this.cropDir = cropDir;
		maxWidth = LocationHelper.getDimenPixels(65);
		maxHeight = maxWidth;
		mediaReceiver = new MediaMountReceiver(this);
	}

	final void showToast(String message) {
		handler.post(new CameraToastRunnable(this, message));
	}

	final void checkSdCard() {
		if (DataUtils.isExternalStorageMounted()) {
			sdCardReady = true;
		} else {
			sdCardReady = false;
			showToast("ＳＤ卡被移除，将不能使用拍照，摄像，录音功能！");
		}
	}

	public final void registerMediaReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		activity.registerReceiver(mediaReceiver, iFilter);
		checkSdCard();
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is processed only when it is OK and carries the request code saved by the last
		// successful takePhoto.
		if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
			handler.post(new IntentProcessRunnable(this, data));
		}
	}

	public final boolean takePhoto(int requestCode, PhotoCallback callback) {
		try {
			if (sdCardReady) {
				// The leftover capture from the previous photo is removed first; if that fails, it
				// is scheduled for removal on exit.
				if (captureFile != null && !captureFile.delete()) {
					captureFile.deleteOnExit();
				}
				captureFile = new File(DataUtils.getTempDir(), UUID.randomUUID().toString());

				Intent intent = new Intent();
				// 拍照
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
				// 开启一个带有返回值的Activity(拍照，并获取拍照后的图片)
				activity.startActivityForResult(intent, requestCode);
				// These are set only after the camera activity starts, so a failed launch keeps
				// the earlier request code and callback.
				this.requestCode = requestCode;
				this.callback = callback;
				return true;
			} else {
				showToast("SD卡不可用，无法使用拍照功能！");
			}
		} catch (ActivityNotFoundException e) {
			showToast("很抱歉，当前手机不支持拍摄照片！");
		}
		return false;
	}

	public final void unregisterMediaReceiver() {
		activity.unregisterReceiver(mediaReceiver);
	}

	public final void deleteCaptureFile() {
		if (captureFile != null) {
			DataUtils.deleteFile(captureFile);
		}
	}
}
