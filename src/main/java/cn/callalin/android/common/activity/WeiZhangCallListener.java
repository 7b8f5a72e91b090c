/*
 * Dials the phone number of the TrafficOffice it was built for through LocationHelper.callPhone,
 * passing the adapter's JiaoGuanJuInfo activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.weizhang.model.TrafficOffice;

final class WeiZhangCallListener implements View.OnClickListener {
	private final TrafficOffice item;
	JiaoGuanJuAdapter adapter;
	
	WeiZhangCallListener(JiaoGuanJuAdapter adapter, TrafficOffice item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		LocationHelper.callPhone(adapter.info, item.getPhoneNumber());
	}
}
