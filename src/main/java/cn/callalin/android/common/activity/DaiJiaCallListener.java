/*
 * Handles clicks in a dialog that offers two phone numbers, each read from the second value of a
 * Pair in phoneList. Clicking a call item records that number with the activity's longitude and
 * latitude through ResultSource, starts a call and dismisses the dialog. Any other view only
 * dismisses it.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.data.ResultSource;
import cn.callalin.android.common.camera.Pair;

import java.util.List;

/**
 * "代驾"
 * DaiJiaMain中"呼叫代驾"onClick事件监听器
 * 
 */
final class DaiJiaCallListener implements View.OnClickListener {
	private DaiJiaMain main;
	private final List phoneList;
	private final AlertDialog dialog;
	
	DaiJiaCallListener(DaiJiaMain main, List phoneList, AlertDialog dialog) {
		this.main = main;
		this.phoneList = phoneList;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String telUri="";
		String phone="";
		
		if (ViewIds.callItem1 == v.getId()) {
			telUri="tel:" + ((Pair) phoneList.get(0)).second;
			phone=(String) ((Pair) phoneList.get(0)).second;
		} else if (ViewIds.callItem2 == v.getId()) {
			// Only the second number has its dashes removed in the dial URI; the recorded phone
			// keeps them.
			telUri="tel:" + ((String) ((Pair) phoneList.get(1)).second).replace("-", "");
			phone=(String) ((Pair) phoneList.get(1)).second;
		} else {
			dialog.dismiss();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse(telUri));
		try {
			ResultSource.create(phone,main.longitude,main.latitude).submit(true);
			main.startActivity(intent);
		} catch (SecurityException e) {
			e.printStackTrace();
			// On a SecurityException, such as when calling isn't permitted, ACTION_DIAL opens the
			// dialer with the number instead of calling.
			intent.setAction(Intent.ACTION_DIAL);
			main.startActivity(intent);
		}
		dialog.dismiss();
	}
}
