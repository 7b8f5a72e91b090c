/*
 * Displays privacy text read from an asset, with a back button and page tracking.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.PageTracker;

public class Privacy extends Activity {
	/**
	 * Static cache: the asset is read once per process and reused by later instances.
	 */
	private static String privacyText;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.privacy);
		if (privacyText == null) {// 隐私条款
			privacyText = DataUtils.readAssetText("data/privacy.txt");
			// Dropping carriage returns turns CRLF line ends into single newlines for the
			// TextView.
			privacyText = privacyText.replace("\r", "");
		}
		TextView textView = (TextView)findViewById(ViewIds.privacyText);
		textView.setText(privacyText);
		((Button)findViewById(ViewIds.btnBack)).setOnClickListener(new PrivacyCloseListener(this));
	}
	
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);// 页面跟踪
	}

	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);// 页面跟踪
	}
}
