/*
 * UI-thread step that shows a newly loaded bitmap in ViewPhoto, recycles the bitmap it replaces
 * and updates the page label.
 */
package cn.callalin.android.kaka.accountbook;

import android.graphics.Bitmap;

final class PhotoShowRunnable implements Runnable {

	final PhotoLoadThread thread;

	private final Bitmap bitmap;

	PhotoShowRunnable(PhotoLoadThread thread, Bitmap bitmap) {
		this.thread = thread;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// A null bitmap leaves the previous image in place; only the label changes.
		if (this.bitmap != null) {
			// The new bitmap is set before the old one is recycled, so the view is not left
			// holding a recycled bitmap.
			thread.photo.imageView.setImageBitmap(bitmap);
			if (thread.photo.bitmap != null) {
				thread.photo.bitmap.recycle();
				thread.photo.bitmap = null;
			}
			thread.photo.bitmap = this.bitmap;
		}
		// The label is one-based, e.g. index 0 of 3 shows 1/3.
		thread.photo.pageIndexView.setText((thread.photo.index + 1) + "/" + thread.photo.idList.size());
	}

}
