package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.weizhang.model.TrafficOffice;

final class WeiZhangCallListener implements View.OnClickListener {
	private final TrafficOffice item;
	JiaoGuanJuAdapter adapter;
	
	WeiZhangCallListener( JiaoGuanJuAdapter jiaoguanjuadapter, TrafficOffice jiaoguanjuitem) {
		adapter=jiaoguanjuadapter;
		item = jiaoguanjuitem;
	}
	
	@Override
	public void onClick(View v) {
		// Calls the phone of the item captured at bind time, using the adapter's activity as the
		// context.
		LocationHelper.callPhone((Context) adapter.info, item.getPhone());
	}
}
