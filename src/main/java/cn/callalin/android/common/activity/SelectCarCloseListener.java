/*
 * Finishes the SelectCar activity when its close control is clicked, without setting a result
 * here.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SelectCarCloseListener implements View.OnClickListener {
	
	SelectCar car;
	
	SelectCarCloseListener(SelectCar car) {
		this.car = car;
	}
	
	@Override
	public void onClick(View v) {
		car.finish();
	}
}
