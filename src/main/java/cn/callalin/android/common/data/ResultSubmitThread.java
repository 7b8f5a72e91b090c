/*
 * Sends a call record's URL from its own thread and counts the record as sent only when the reply
 * body is "ok", ignoring case.
 */
package cn.callalin.android.common.data;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;

/**
 * Sends one call record; keeps it with DataUtils.saveFailNumber when the server does not take it.
 */
final class ResultSubmitThread extends Thread {
    private final ResultSource source;
    private final boolean keepOnFailure;

    ResultSubmitThread(ResultSource source, boolean keepOnFailure) {
        this.source = source;
        this.keepOnFailure = keepOnFailure;
    }

    @Override
    public void run() {
        boolean sent = false;
        try {
            // This also catches the IOException that httpGet throws undeclared, so a network
            // failure leaves sent false.
            sent = "ok".equalsIgnoreCase(HttpClientFactory.httpGet(source.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When keepOnFailure is false, a failed report is dropped.
        if (!sent && keepOnFailure) {
            DataUtils.saveFailNumber(source, source.type);
        }
    }
}
