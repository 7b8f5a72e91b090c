package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 反馈信息的提交线程
 * 
 */
final class FeedBackSubmitThread extends Thread{
	private final String content;
	private final String contact;
	private final ProgressDialog progressDialog;
	FeedBack feedBack;

	FeedBackSubmitThread(FeedBack ff, ProgressDialog pd,String phone, String contents) {
		feedBack = ff;
		progressDialog=pd;
		content=contents;
		contact=phone;
	}

	@Override
	public void run() {
		// Any exception shows its message, or the default text, as a toast; the progress dialog is
		// dismissed after both success and failure.
		try {
			FeedBack.sendFeedback(feedBack,contact,content);
			FeedBack.notifySent(feedBack);
		} catch (Exception e) {
			e.printStackTrace();
			feedBack.showToast(LocationHelper.getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
		}finally{
			progressDialog.dismiss();
		}
	}
}
