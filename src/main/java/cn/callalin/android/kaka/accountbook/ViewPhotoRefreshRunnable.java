/*
 * Runnable that reloads ViewPhoto's current photo without a progress dialog, posted after a
 * retake.
 */
package cn.callalin.android.kaka.accountbook;

final class ViewPhotoRefreshRunnable implements Runnable {

	final ViewPhoto photo;

	ViewPhotoRefreshRunnable(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void run() {
		photo.loadPhoto(false);
	}

}
