/*
 * Defers UpdateManager.showSiteDialog for the given activity and check until some thread runs it,
 * so the dialog is built on that thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;

/**
 * 提示到官网下载。
 */
final class SiteUpdateRunnable implements Runnable {

    private final Activity activity;
    private final VersionCheck check;

    SiteUpdateRunnable(Activity activity, VersionCheck check) {
        this.activity = activity;
        this.check = check;
    }

    @Override
    public final void run() {
        UpdateManager.showSiteDialog(activity, check);
    }

}
