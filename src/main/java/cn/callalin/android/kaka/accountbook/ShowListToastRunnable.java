/*
 * Shows the given message as a short toast over the expense list activity, packaged as a Runnable
 * so that it can be posted.
 */
package cn.callalin.android.kaka.accountbook;

import android.widget.Toast;

final class ShowListToastRunnable implements Runnable {
    final ExpenseList owner;
    private final String message;

    ShowListToastRunnable(ExpenseList owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Toast needs the UI thread, so run this there.
     */
    public final void run() {
        Toast.makeText(this.owner, this.message, Toast.LENGTH_SHORT).show();
    }
}
