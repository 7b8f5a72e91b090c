package cn.callalin.android.common.update;

import android.app.Activity;
import android.os.Handler;

final class NoticeThread extends Thread {

    private final Handler handler;
    private final Activity activity;
    final UpdateManager owner;

    NoticeThread(UpdateManager updateManager, Handler handler, Activity activity) {
        owner = updateManager;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Notice notice = NoticeManager.getInstance().loadNotice();

            if (notice == null) {
                return;
            }

            handler.postDelayed(new NoticeDialogRunnable(notice, activity), 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
