/*
 * Button listener that only dismisses its dialog. It serves as the cancel button of the
 * new-version prompt.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class SiteDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
