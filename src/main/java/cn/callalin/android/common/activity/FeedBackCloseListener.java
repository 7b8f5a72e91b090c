/*
 * Finishes the FeedBack activity when its close button is clicked, so the screen closes without
 * submitting anything.
 */
package cn.callalin.android.common.activity;

import android.view.View;

/**
 * FeedBack的closeButton的监听事件
 * 
 */
final class FeedBackCloseListener implements View.OnClickListener {
	FeedBack feedBack;
	
	FeedBackCloseListener(FeedBack feedBack) {
		this.feedBack = feedBack;
	}

	@Override
	public void onClick(View v) {
		feedBack.finish();
	}
}
