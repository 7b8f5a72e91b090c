package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 更新提醒取消的监听器。
 * 
 * 
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {

	private final VersionCheck info;
	private final Activity activity;
	
	final UpdatePrompt owner;

	UpdateCancelListener(UpdatePrompt outer, VersionCheck info, Activity activity) {
		this.owner = outer;
		this.info = info;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses first. The site dialog follows only when the check carries a site (a title
		// that is neither blank nor "NULL").
		dialog.dismiss();
		if (!"NULL".equalsIgnoreCase(info.title) && !LocationHelper.isBlank(info.title)) {
			UpdateManager.showSiteDialog(activity, info);
		}
	}
	
}
