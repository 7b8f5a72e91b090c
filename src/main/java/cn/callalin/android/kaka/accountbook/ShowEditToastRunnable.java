package cn.callalin.android.kaka.accountbook;

import android.widget.Toast;

/**
 * Shows the message as a short toast on the edit screen; Toast needs the UI thread,
 * so run this there.
 */
final class ShowEditToastRunnable implements Runnable {
    final EditRecord owner;
   	private final String message;

    ShowEditToastRunnable(EditRecord owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        Toast.makeText(this.owner, this.message, Toast.LENGTH_SHORT).show();
    }

}
