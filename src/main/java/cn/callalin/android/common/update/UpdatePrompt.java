/*
 * Builds and shows the data-update dialog from a VersionCheck, with its title and notes taken from
 * check. The download button goes to UpdateConfirmListener and the cancel button to
 * UpdateCancelListener, and each listener receives this prompt. The prompt's package-visible
 * manager field is its only non-private state.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * 数据更新的提示框，确定后下载更新包（check.url）。
 */
final class UpdatePrompt implements Runnable {

    final UpdateManager manager;
    private final Activity activity;
    private final VersionCheck check;
    private final Handler handler;

    UpdatePrompt(UpdateManager manager, Activity activity, VersionCheck check, Handler handler) {
        this.manager = manager;
        this.activity = activity;
        this.check = check;
        this.handler = handler;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("数据更新：" + check.title);
        builder.setMessage(check.notes);
        // Back and outside taps cannot close the dialog, so one of the two buttons must be
        // pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("下载", new UpdateConfirmListener(this, activity, handler, check));
        builder.setNegativeButton("取消", new UpdateCancelListener(this, check, activity));
        builder.create().show();
    }

}
