/*
 * Prompts for a new app version using check.title and check.notes. The same object is the listener
 * of the update button, which opens check.url for viewing, while the cancel button only dismisses
 * the dialog.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 有新版本的应用程序时提示，确定后打开下载地址（check.url）。
 */
final class VersionUpdateRunnable implements Runnable, DialogInterface.OnClickListener {

    private final Activity activity;
    private final VersionCheck check;

    VersionUpdateRunnable(Activity activity, VersionCheck check) {
        this.activity = activity;
        this.check = check;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本：" + check.title);
        builder.setMessage(check.notes);
        // Back cannot close the dialog, so one of the two buttons decides the outcome.
        builder.setCancelable(false);
        builder.setPositiveButton("更新", this);
        builder.setNegativeButton("取消", new SiteDialogCancelListener());
        builder.create().show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(check.url)));
    }

}
