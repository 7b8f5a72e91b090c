/*
 * Shows the given message as a short toast in the FeedBack context; Toast.makeText needs a thread
 * with a Looper, such as the UI thread.
 */
package cn.callalin.android.common.activity;

import android.widget.Toast;

/**
 * 显示toast消息
 *
 */
final class FeedBackToastRunnable implements Runnable {
	private final String message;
	FeedBack feedBack;
	
	FeedBackToastRunnable(FeedBack feedBack, String message) {
		this.feedBack = feedBack;
		this.message = message;
	}
	@Override
	public void run() {
		Toast.makeText(feedBack, message, Toast.LENGTH_SHORT).show();
	}
}
