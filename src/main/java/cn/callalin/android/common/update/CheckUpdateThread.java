/*
 * Runs UpdateManager.checkUpdate on its own thread with the manager, activity, handler and
 * progress dialog captured at construction. Calling start() rather than run() is what takes the
 * work off the calling thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

final class CheckUpdateThread extends Thread {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final ProgressDialog dialog;

    CheckUpdateThread(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        UpdateManager.checkUpdate(manager, activity, handler, dialog);
    }

}
