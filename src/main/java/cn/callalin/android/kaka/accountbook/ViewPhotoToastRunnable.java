/*
 * Runnable that shows a short toast on ViewPhoto; showToast posts it so worker threads can report
 * errors.
 */
package cn.callalin.android.kaka.accountbook;

import android.widget.Toast;

final class ViewPhotoToastRunnable implements Runnable {

	final ViewPhoto photo;

	private final String message;

	ViewPhotoToastRunnable(ViewPhoto photo, String message) {
		this.photo = photo;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(photo, message, Toast.LENGTH_SHORT).show();
	}

}
