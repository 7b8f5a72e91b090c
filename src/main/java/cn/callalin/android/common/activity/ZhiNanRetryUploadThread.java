/*
 * Worker thread for ZhiNanMain that passes each kept record, in list order, to the static
 * ZhiNanMain.uploadFailedNumber. Each element is cast to ResultSource, and the list is read by
 * index while the thread runs, so it should not change meanwhile.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.data.ResultSource;

import java.util.List;

/**
 * Sends the kept call records again, off the UI thread.
 */
final class ZhiNanRetryUploadThread extends Thread {
    final ZhiNanMain main;
    private final List records;

    ZhiNanRetryUploadThread(ZhiNanMain main, List records) {
        this.main = main;
        this.records = records;
    }

    @Override
    public void run() {
        for (int i = 0; i < records.size(); i++) {
            ZhiNanMain.uploadFailedNumber((ResultSource) records.get(i));
        }
    }
}
