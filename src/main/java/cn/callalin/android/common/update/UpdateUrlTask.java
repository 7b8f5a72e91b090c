/*
 * Shows an indeterminate, non-cancellable progress dialog on the calling thread, then runs
 * UpdateManager.downloadUpdate for url on a new thread, handing it the dialog and handler.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * 显示进度框，在后台线程下载更新包。
 */
final class UpdateUrlTask implements Runnable {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final String url;

    UpdateUrlTask(UpdateManager manager, Activity activity, Handler handler, String url) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        // Created before the thread starts, so the dialog is showing before any download work
        // begins. This run must therefore be on the UI thread.
        final ProgressDialog dialog = ProgressDialog.show(activity, "请等待", "正在下载更新，请稍侯...", true, false);
        new Thread() {
            @Override
            public void run() {
                UpdateManager.downloadUpdate(manager, activity, handler, dialog, url);
            }
        }.start();
    }

}
