/*
 * Runnable that opens the Main screen and finishes Login, so Login is no longer on the back stack.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.Intent;

final class LoginToMainRunnable implements Runnable {

	final Login login;

	LoginToMainRunnable(Login login) {
		this.login = login;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(login, Main.class);
		login.startActivity(intent);
		login.finish();
	}

}
