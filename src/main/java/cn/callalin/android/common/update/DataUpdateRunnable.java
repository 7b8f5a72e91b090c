/*
 * Shows the data-update prompt of the UpdateManager singleton by running UpdatePrompt directly on
 * the current thread. The prompt gets a handler bound to the main looper.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 提示下载数据更新包。
 */
final class DataUpdateRunnable implements Runnable {

    private final Activity activity;
    private final VersionCheck check;

    DataUpdateRunnable(Activity activity, VersionCheck check) {
        this.activity = activity;
        this.check = check;
    }

    @Override
    public final void run() {
        new UpdatePrompt(UpdateManager.getInstance(), activity, check, new Handler(Looper.getMainLooper())).run();
    }

}
