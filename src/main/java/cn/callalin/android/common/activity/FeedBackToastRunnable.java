package cn.callalin.android.common.activity;

import android.widget.Toast;

/**
 * 显示toast消息
 *
 */
final class FeedBackToastRunnable implements Runnable {
	private final String info;
	FeedBack feedBack;
	
	FeedBackToastRunnable(FeedBack ff, String message) {
		feedBack = ff;
		info = message;
	}
	@Override
	public void run() {
		// Toast needs a looper thread, so this should run on the UI thread.
		Toast.makeText(feedBack, info, Toast.LENGTH_SHORT).show();
	}
}
