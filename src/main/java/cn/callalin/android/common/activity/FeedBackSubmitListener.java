package cn.callalin.android.common.activity;

import android.view.View;

/**
 * FeedBack的submitButton的监听事件
 * 
 */
final class FeedBackSubmitListener implements View.OnClickListener {
	FeedBack feedBack;
	
	FeedBackSubmitListener(FeedBack feedBack) {
		this.feedBack = feedBack;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the submit click to FeedBack.submitFeedback; this listener holds no state.
		FeedBack.submitFeedback(feedBack);
	}
}
