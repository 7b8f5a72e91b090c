/*
 * Reloads the expense list's records when run, so a list refresh can be queued as a Runnable.
 */
package cn.callalin.android.kaka.accountbook;

final class RefreshListRunnable implements Runnable {
    final ExpenseList owner;
	
    RefreshListRunnable(ExpenseList owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.loadRecords();
    }
}
