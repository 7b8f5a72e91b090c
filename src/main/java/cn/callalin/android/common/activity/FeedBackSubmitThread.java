/*
 * Sends feedback off the UI thread. It calls sendFeedback, and calls notifySent only if sending
 * didn't throw.
 */
package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 反馈信息的提交线程
 * 
 */
final class FeedBackSubmitThread extends Thread{
	private final String phoneNumber;
	private final String content;
	private final ProgressDialog progressDialog;
	FeedBack feedBack;

	FeedBackSubmitThread(FeedBack feedBack, ProgressDialog progressDialog, String content, String phoneNumber) {
		this.feedBack = feedBack;
		this.progressDialog = progressDialog;
		this.content = content;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		try {
			FeedBack.sendFeedback(feedBack, content, phoneNumber);
			FeedBack.notifySent(feedBack);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes a toast whose text getMessageOrDefault derives from the
			// exception and the fallback message.
			feedBack.showToast(LocationHelper.getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
		}finally{
			// Runs on success and on failure, so the progress dialog is closed after every
			// attempt.
			progressDialog.dismiss();
		}
	}
}
