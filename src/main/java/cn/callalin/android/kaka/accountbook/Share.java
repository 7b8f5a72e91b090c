package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.share.oauth.ShareAuthorizer;
import cn.callalin.webauth.AuthException;

/**
 * Shares a text through the sign-in service: the send button keeps the text as pendingText and
 * signs in, and ShareCallback shares it once signed in.
 */
public class Share extends Activity {

	final Handler handler = new Handler();

	EditText textEdit;

	String pendingText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		textEdit = (EditText) findViewById(R.id.share_text);
		findViewById(R.id.share_close).setOnClickListener(new ShareCloseListener(this));
		findViewById(R.id.share_send).setOnClickListener(new ShareSendListener(this));
	}

	void send() {
		pendingText = textEdit.getText().toString();
		ShareAuthorizer.authorize(this, new ShareCallback(this));
	}

	/**
	 * Tells the result; a shared text closes the screen, a refused one leaves it open.
	 */
	void shareTo(ShareAuthorizer authorizer, String text) {
		try {
			authorizer.share(text);
			handler.post(new ShareToastRunnable(this, "分享成功！"));
			finish();
		} catch (AuthException e) {
			handler.post(new ShareToastRunnable(this, "分享失败，请稍后重试"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
