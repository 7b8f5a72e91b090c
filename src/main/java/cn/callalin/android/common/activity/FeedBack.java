package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

    Handler handler = new Handler();
    
    /** 校验输入后提交反馈 **/
    static void submitFeedback(FeedBack back) {
        String content = back.contentEdit.getText().toString();
        String phoneNumber = back.phoneEdit.getText().toString();
        if (LocationHelper.isBlank(content)) {
            back.showToast("反馈内容不能为空！");
        } else if (!LocationHelper.isBlank(phoneNumber) && phoneNumber.length() >= 11) {
            ProgressDialog dialog = new ProgressDialog(back);
            dialog.setMessage("");
            dialog.show();
            new FeedBackSubmitThread(back, dialog, content, phoneNumber).start();
        } else {
            back.showToast("请输入合法的手机号码！");
        }
    }
    
    /** 发送反馈，服务器返回非空内容时视为失败 **/
    static void sendFeedback(FeedBack back, String content, String phoneNumber) throws IOException {
        String text = content.length() > 200 ? content.substring(0, 200) : content;
        String phone = phoneNumber.length() > 32 ? phoneNumber.substring(0, 32) : phoneNumber;
        String url = MessageFormat.format(back.getResources().getString(StringIds.serverUrl)
                + "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
                URLEncoder.encode(text, "UTF-8"), URLEncoder.encode(phone, "UTF-8"),
                URLEncoder.encode(LocationHelper.getImei(), "UTF-8"),
                URLEncoder.encode(UpdateManager.getInstance().getLocalVersion(), "UTF-8"),
                URLEncoder.encode(back.getResources().getString(StringIds.productName), "UTF-8"));
        if (!"".equals(HttpClientFactory.httpGet(url))) {
            throw new IOException("");
        }
    }
    
    final void showToast(String s) {
        handler.post(new FeedBackToastRunnable(this, s));
    }
    
    static void notifySent(FeedBack back) {
        back.handler.post(new FeedBackSuccessRunnable(back));
    }
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.feedback);
		((Button)findViewById(ViewIds.btnBack)).setOnClickListener(new FeedBackCloseListener(this));
		((Button)findViewById(ViewIds.btnSubmit)).setOnClickListener(new FeedBackSubmitListener(this));
		contentEdit = (EditText)findViewById(ViewIds.feedbackContent);
		phoneEdit = (EditText)findViewById(ViewIds.feedbackPhone);
		phoneEdit.setInputType(2);
		// 恢复先前的输入
		SharedPreferences sharedpreferences = getSharedPreferences("mc_feedback.db", 0);
		String s = sharedpreferences.getString("link", "");
        if (!LocationHelper.isBlank(s)) {
        	phoneEdit.setText(s);
        }
        s = sharedpreferences.getString("content", "");
        if (!LocationHelper.isBlank(s)) {
        	contentEdit.setText(s);
        }
	}
	
	public void onPause() {
		super.onPause();
		// 保存输入内容，以后恢复
		SharedPreferences.Editor editor = getSharedPreferences("mc_feedback.db", 0).edit();
        String phoneNumber = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();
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
        editor.commit();
		PageTracker.onPause(this);
	}
	
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
