package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

final class CancelDeleteClickListener implements
        android.content.DialogInterface.OnClickListener {
    final DeleteMenuItemClickListener owner;
	
    CancelDeleteClickListener(DeleteMenuItemClickListener owner) {
        this.owner = owner;
    }

    /**
     * Cancelling only closes the dialog; nothing is deleted.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
