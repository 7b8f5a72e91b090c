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
     * Duration 0 is Toast.LENGTH_SHORT; Toast needs the UI thread, so run this there.
     */
    public final void run() {
        Toast.makeText(this.owner, this.message, 0).show();
    }
}
