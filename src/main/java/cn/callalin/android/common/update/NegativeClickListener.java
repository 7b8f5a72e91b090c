package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    
    final NoticeDialogRunnable parent;

    NegativeClickListener(NoticeDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
