/*
 * Runs after a successful send: it empties the phone and content fields, shows a short success
 * toast and finishes the FeedBack activity.
 */
package cn.callalin.android.common.activity;

import android.widget.Toast;

/**
 * 信息反馈成功后，清空信息显示并提示用户反馈成功，然后关闭该界面
 *
 */
final class FeedBackSuccessRunnable implements Runnable {
	FeedBack feedBack;
	
	FeedBackSuccessRunnable(FeedBack feedBack) {
		this.feedBack = feedBack;
	}
	
	@Override
	public void run() {
		feedBack.phoneEdit.setText("");
		feedBack.contentEdit.setText("");
		Toast.makeText(feedBack, "反馈信息发送成功！", Toast.LENGTH_SHORT).show();
		feedBack.finish();
	}
}
