/*
 * Runnable that loads the main_button_rotate animation and starts it on one button of the Main
 * screen. It touches views, so it has to run on the UI thread.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MainButtonAnimRunnable implements Runnable {

	final Main main;

	MainButtonAnimRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		Animation anim = AnimationUtils.loadAnimation(main, R.anim.main_button_rotate);
		View view = main.findViewById(R.id.main_btn_jptj);
		view.startAnimation(anim);
	}

}
