package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.webkit.WebView;

final class NoticeDialogRunnable implements Runnable {

    private final Notice notice;
    private final Activity activity;

    NoticeDialogRunnable(Notice notice, Activity activity) {
        this.notice = notice;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        int type = notice.getType();
        if (type == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(notice.getTitle());
            builder.setMessage(notice.getContent());
            builder.setCancelable(false);
            builder.setPositiveButton("\u786e\u5b9a",
                    new PositiveClickListener(this, notice, activity));
            builder.setNegativeButton("\u53d6\u6d88",
                    new NegativeClickListener(this));
            builder.create().show();
        } else if (type == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(notice.getTitle());
            WebView webView = new WebView(activity);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadData(notice.getContent(), "text/html; charset=utf-8", "utf8");
            builder.setView(webView);
            builder.setCancelable(false);
            builder.setPositiveButton("\u786e\u5b9a",
                    new PositiveClickListener(this, notice, activity));
            builder.setNegativeButton("\u53d6\u6d88",
                    new NegativeClickListener(this));
            builder.create().show();
        }
        NoticeManager.getInstance().setNoticeId(notice.getId());
        NoticeManager.getInstance().saveNoticeId();
    }

}
