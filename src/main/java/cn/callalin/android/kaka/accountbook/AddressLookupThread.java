package cn.callalin.android.kaka.accountbook;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.BaiduLocation;
import cn.callalin.android.common.camera.BaiduLocator;

final class AddressLookupThread extends Thread {

	final EditRecord record;

	private final ProgressDialog dialog;

	AddressLookupThread(EditRecord record, ProgressDialog dialog) {
		this.record = record;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			// The record's own handler is passed to the locator together with the record.
			BaiduLocation location = BaiduLocator.locate(record, record.handler);
			if (location.success) {
				record.updateAddressInfo(location);
			} else {
				record.showMessage("获取地址失败！！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dialog.dismiss();
			EditRecord.finishLocating(record);
		}
	}

}
