/*
 * Handles the confirm button of the update prompt by posting an UpdateUrlTask for the check's url
 * to the given handler, so the task runs on that handler's thread after the click returns.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 更新确认的监听器。
 * 
 * 
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final Handler handler;
	private final VersionCheck check;
	
	final UpdatePrompt owner;

	UpdateConfirmListener(UpdatePrompt owner, Activity activity,
			Handler handler, VersionCheck check) {
		
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
		this.check = check;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is left as it is here; owner.manager supplies the task's manager.
		handler.post(new UpdateUrlTask(owner.manager, activity, handler, check.url));
	}
	
}
