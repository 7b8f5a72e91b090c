/*
 * Dialog button listener that closes the dialog and then asks the system to view the check.site
 * address.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开官网地址（check.site）的监听器。
 */
final class OpenSiteClickListener implements DialogInterface.OnClickListener {

    private final VersionCheck check;
    private final Activity activity;

    OpenSiteClickListener(VersionCheck check, Activity activity) {
        this.check = check;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone whether or not the site opens.
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(check.site)));
    }

}
