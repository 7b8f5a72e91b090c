/*
 * Background thread that resends DaiJiaMain's failed call records one at a time with an HTTP GET
 * to each record's url. A record is removed from the kept failures only when the reply is "ok" in
 * any letter case.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.data.ResultSource;

import java.util.List;

/**
 * "代驾"
 * 重新发送失败的呼叫记录；服务器回复"ok"后删除该记录
 */
final class FailRecordSendThread extends Thread {
	private DaiJiaMain main;
	private final List records;

	FailRecordSendThread(DaiJiaMain main, List records) {
		this.main = main;
		this.records = records;
	}

	@Override
	public void run() {
		for (Object o : records) {
			// The cast is outside the try, so a list element that is not a ResultSource ends the
			// whole loop.
			ResultSource record = (ResultSource) o;
			try {
				// The literal comes first, so a null reply counts as a failure instead of
				// throwing.
				if ("ok".equalsIgnoreCase(HttpClientFactory.httpGet(record.getUrl()))) {
					DataUtils.removeFailNumber(record, ServiceType.DAIJIA);
				}
			} catch (Exception e) {
				// A failed request keeps the record for a later retry, and the loop moves on to
				// the next record.
				e.printStackTrace();
			}
		}
	}
}
