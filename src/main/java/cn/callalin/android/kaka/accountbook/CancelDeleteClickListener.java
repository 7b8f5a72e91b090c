/*
 * Dismisses the delete confirmation dialog when its negative button is pressed. The chosen expense
 * record is left untouched.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

final class CancelDeleteClickListener implements
        DialogInterface.OnClickListener {
    final DeleteMenuItemClickListener deleteListener;
	
    CancelDeleteClickListener(DeleteMenuItemClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
