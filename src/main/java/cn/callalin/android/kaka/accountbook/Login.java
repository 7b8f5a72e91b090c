/*
 * Shows the splash layout. It posts the fade at once, then opens Main 1500 ms later through the
 * same handler. Page tracking follows pause and resume.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.callalin.android.common.camera.PageTracker;

/**
 * 启动画面: fades the splash (LoginFadeRunnable), then opens Main (LoginToMainRunnable).
 */
public class Login extends Activity {
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		handler.post(new LoginFadeRunnable(this));
		// The 1500 ms delay is how long the splash stays before Main opens.
		handler.postDelayed(new LoginToMainRunnable(this), 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
