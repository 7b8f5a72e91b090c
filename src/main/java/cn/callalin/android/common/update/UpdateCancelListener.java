package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 更新提醒取消的监听器。
 * 
 * 
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {

	private final VersionCheck check;
	private final Activity activity;
	
	final UpdatePrompt owner;

	UpdateCancelListener(UpdatePrompt owner, VersionCheck check, Activity activity) {
		this.owner = owner;
		this.check = check;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses first. The site dialog follows only when the check carries a site.
		dialog.dismiss();
		if (check.hasSite()) {
			UpdateManager.showSiteDialog(activity, check);
		}
	}
	
}
