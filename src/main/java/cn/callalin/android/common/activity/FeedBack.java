/*
 * Collects feedback text and a phone number, validates them and sends them as a GET query to the
 * configured server. A click calls submitFeedback, which on valid input shows a progress dialog
 * and starts FeedBackSubmitThread with the values. sendFeedback builds and issues the request, and
 * showToast and notifySent post results back through a Handler made on the UI thread. onPause
 * saves both fields to private preferences and onCreate restores them, with the same 200- and
 * 32-character limits that sendFeedback uses.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.StringIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.camera.LocationHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class FeedBack extends Activity {
	EditText phoneEdit;

	EditText contentEdit;

    /**
     * Created with the activity on the UI thread, so posts from worker threads run there.
     */
    Handler handler = new Handler();
    
    /** 校验输入后提交反馈 **/
    static void submitFeedback(FeedBack feedBack) {
        String content = feedBack.contentEdit.getText().toString();
        String phoneNumber = feedBack.phoneEdit.getText().toString();
        // Checks run in order: empty content first, then a phone of at least 11 characters. For
        // example, a 10-digit number gets the phone message.
        if (LocationHelper.isBlank(content)) {
            feedBack.showToast("反馈内容不能为空！");
        } else if (!LocationHelper.isBlank(phoneNumber) && phoneNumber.length() >= 11) {
            ProgressDialog dialog = new ProgressDialog(feedBack);
            dialog.setMessage("");
            dialog.show();
            new FeedBackSubmitThread(feedBack, dialog, content, phoneNumber).start();
        } else {
            feedBack.showToast("请输入合法的手机号码！");
        }
    }
    
    /** 发送反馈，服务器返回非空内容时视为失败 **/
    static void sendFeedback(FeedBack feedBack, String content, String phoneNumber) throws IOException {
        // Truncation matches onPause, so at most 200 characters of content and 32 of phone are
        // sent.
        String text = content.length() > 200 ? content.substring(0, 200) : content;
        String phone = phoneNumber.length() > 32 ? phoneNumber.substring(0, 32) : phoneNumber;
        // Every value is URL-encoded as UTF-8 before MessageFormat fills {0} to {4}, so characters
        // such as & or = in the text cannot split the query.
        String url = MessageFormat.format(feedBack.getResources().getString(StringIds.serverUrl)
                + "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
                URLEncoder.encode(text, "UTF-8"), URLEncoder.encode(phone, "UTF-8"),
                URLEncoder.encode(LocationHelper.getImei(), "UTF-8"),
                URLEncoder.encode(UpdateManager.getInstance().getLocalVersion(), "UTF-8"),
                URLEncoder.encode(feedBack.getResources().getString(StringIds.productName), "UTF-8"));
        if (!"".equals(HttpClientFactory.httpGet(url))) {
            throw new IOException("");
        }
    }
    
    final void showToast(String message) {
        handler.post(new FeedBackToastRunnable(this, message));
    }
    
    static void notifySent(FeedBack feedBack) {
        feedBack.handler.post(new FeedBackSuccessRunnable(feedBack));
    }
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.feedback);
		((Button)findViewById(ViewIds.btnBack)).setOnClickListener(new FeedBackCloseListener(this));
		((Button)findViewById(ViewIds.btnSubmit)).setOnClickListener(new FeedBackSubmitListener(this));
		contentEdit = (EditText)findViewById(ViewIds.feedbackContent);
		phoneEdit = (EditText)findViewById(ViewIds.feedbackPhone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 恢复先前的输入
		SharedPreferences preferences = getSharedPreferences("mc_feedback.db", MODE_PRIVATE);
		// The keys "link" and "content" must match those written in onPause.
		String saved = preferences.getString("link", "");
        if (!LocationHelper.isBlank(saved)) {
        	phoneEdit.setText(saved);
        }
        saved = preferences.getString("content", "");
        if (!LocationHelper.isBlank(saved)) {
        	contentEdit.setText(saved);
        }
	}
	
	public void onPause() {
		super.onPause();
		// 保存输入内容，以后恢复
		SharedPreferences.Editor editor = getSharedPreferences("mc_feedback.db", MODE_PRIVATE).edit();
        String phoneNumber = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // A blank field writes an empty string, so old text is not restored later.
        if (!LocationHelper.isBlank(phoneNumber)) {
        	if (phoneNumber.length() > 32) {
        		phoneNumber = phoneNumber.substring(0, 32);
        	}
            editor.putString("link", phoneNumber);
        } else {
            editor.putString("link", "");
        }
        if (!LocationHelper.isBlank(content)) {
        	if (content.length() > 200) {
        		content = content.substring(0, 200);
        	}
            editor.putString("content", content);
        } else {
            editor.putString("content", "");
        }
        // commit writes synchronously, before the page tracking call.
        editor.commit();
		PageTracker.onPause(this);
	}
	
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
