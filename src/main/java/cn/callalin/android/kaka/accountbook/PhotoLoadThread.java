/*
 * Background loader that decodes a scaled bitmap of ViewPhoto's current entry, finding its path by
 * id, and posts a PhotoShowRunnable to show it.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;

import cn.callalin.android.kaka.accountbook.data.MyApplication;

import java.io.File;

final class PhotoLoadThread extends Thread {
	final ViewPhoto photo;
	private final ProgressDialog dialog;
	private final boolean showDialog;

	PhotoLoadThread(ViewPhoto photo, boolean showDialog, ProgressDialog dialog) {
		this.photo = photo;
		this.showDialog = showDialog;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			Bitmap bitmap = MyApplication.getInstance().loadScaledBitmap(
					new File((String) photo.dataMap.get(photo.idList.get(photo.index))));
			Log.i("info", "bitmap is null :" + (bitmap == null));
			photo.handler.post(new PhotoShowRunnable(this, bitmap));
			System.gc();
			System.gc();
			System.gc();
		} catch (Throwable e) {
			e.printStackTrace();
			photo.showToast("出错了:" + e.getMessage());
		} finally {
			// The dialog is dismissed only when it was shown; the retake refresh passes false.
			if (showDialog) {
				dialog.dismiss();
			}
		}
	}
}
