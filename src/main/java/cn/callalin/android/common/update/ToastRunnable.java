/*
 * Shows a short toast with the given context and message on whichever thread runs it. That thread
 * needs a looper, such as the thread of the posting handler.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.widget.Toast;

/**
 * 在Handler所在线程显示提示信息。
 */
final class ToastRunnable implements Runnable {

    private final Context context;
    private final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
