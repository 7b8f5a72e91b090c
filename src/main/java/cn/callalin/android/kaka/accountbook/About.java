/*
 * Shows the local version with a "V" in front and sends three buttons through onClick: feedback
 * and privacy open their screens, and update hands the check to UpdateManager along with this
 * activity's handler. The close button has its own listener, AboutCloseListener. Page tracking
 * follows pause and resume.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.activity.FeedBack;
import cn.callalin.android.common.activity.Privacy;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.update.UpdateManager;

/**
 * 关于: the app version, entries to feedback, privacy and the update check.
 */
public class About extends Activity implements View.OnClickListener {
	/**
	 * Created with the activity on the main thread, and passed to the update check in onClick.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.about_btn_close).setOnClickListener(new AboutCloseListener(this));
		((TextView) findViewById(R.id.about_version)).setText("V"
				+ UpdateManager.getInstance().getLocalVersion());
		findViewById(R.id.about_btn_feedback).setOnClickListener(this);
		findViewById(R.id.about_btn_privacy).setOnClickListener(this);
		findViewById(R.id.about_btn_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three buttons registered with this in onCreate reach here; any other id matches
		// no case and does nothing.
		switch (v.getId()) {
		case R.id.about_btn_feedback:
			startActivity(new Intent(this, FeedBack.class));
			break;
		case R.id.about_btn_privacy:
			startActivity(new Intent(this, Privacy.class));
			break;
		case R.id.about_btn_update:
			UpdateManager.getInstance().checkForUpdate(this, handler);
			break;
		}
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
