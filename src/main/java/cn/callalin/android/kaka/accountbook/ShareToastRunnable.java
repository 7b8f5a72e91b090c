/*
 * Runnable that shows a short toast with the given message on the Share screen, for posting to a
 * handler.
 */
package cn.callalin.android.kaka.accountbook;

import android.widget.Toast;

final class ShareToastRunnable implements Runnable {

	final Share share;

	private final String message;

	ShareToastRunnable(Share share, String message) {
		this.share = share;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(share, message, Toast.LENGTH_SHORT).show();
	}

}
