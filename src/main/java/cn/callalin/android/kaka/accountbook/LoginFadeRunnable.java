/*
 * Runnable that starts a 500 ms transition on the login screen's loading image; that image's
 * drawable must be a TransitionDrawable or the cast throws.
 */
package cn.callalin.android.kaka.accountbook;

import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

final class LoginFadeRunnable implements Runnable {

	final Login login;

	LoginFadeRunnable(Login login) {
		this.login = login;
	}

	@Override
	public final void run() {
		final ImageView imageView = (ImageView) login.findViewById(R.id.loadingview);
		TransitionDrawable drawable = (TransitionDrawable) imageView.getDrawable();
		drawable.startTransition(500);
	}

}
