package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.camera.LocationHelper;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    
    final NoticeDialogRunnable parent;
    private final Notice notice;
    private final Activity activity;

    PositiveClickListener(NoticeDialogRunnable parent, Notice notice, Activity activity) {
        this.parent = parent;
        this.notice = notice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (LocationHelper.isNotBlank(notice.getAction())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getAction())));
        }
    }
    
}
