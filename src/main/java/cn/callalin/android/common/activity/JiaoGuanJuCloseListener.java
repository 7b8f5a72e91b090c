/*
 * Finishes the JiaoGuanJuInfo activity when its close control is clicked.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class JiaoGuanJuCloseListener implements View.OnClickListener {
	JiaoGuanJuInfo info;
	
	JiaoGuanJuCloseListener(JiaoGuanJuInfo info) {
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		info.finish();
	}
}
