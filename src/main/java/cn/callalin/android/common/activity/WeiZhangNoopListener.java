/*
 * Click listener whose onClick does nothing; it is set on each office's second button.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class WeiZhangNoopListener implements View.OnClickListener {
	JiaoGuanJuAdapter adapter;
	
	WeiZhangNoopListener(JiaoGuanJuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// 点击时不做任何处理
	}
}
