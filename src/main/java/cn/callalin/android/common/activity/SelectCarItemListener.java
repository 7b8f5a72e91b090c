/*
 * Handles item clicks in the multi-step SelectCar picker and chooses what to do by car.step: step
 * 1 picks a brand, step 2 a car type and step 3 a description. When car.maxStep allows a further
 * step, it opens another SelectCar with startActivityForResult. Otherwise it returns the choice as
 * an OK result and finishes. Steps outside 1 to 3 do nothing.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.weizhang.model.CarType;

final class SelectCarItemListener implements AdapterView.OnItemClickListener {
	
	SelectCar car;
	
	SelectCarItemListener(SelectCar car) {
		this.car = car;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (car.step) {
		case 1:
			car.brand = ((CarType) car.items
					.get(position)).getName();
			// With maxStep 1 the brand is returned at once; with 2 or more, a step-2 screen opens,
			// keyed and titled by the brand.
			if( car.maxStep > car.step ){
				Intent intent = new Intent(car,
						SelectCar.class);
				intent.putExtra("_key__", car.brand );
				intent.putExtra("__title__", car.brand );
				intent.putExtra("__step__", 2 );
				intent.putExtra("__max_step__", car.maxStep );
				car.startActivityForResult(intent, 1234);
			} else {
				Intent intent = new Intent();
				intent.putExtra( "__select_car_brand__" , car.brand );
				car.setResult(Activity.RESULT_OK, intent);
				car.finish();
			}
			break;
		case 2:
			CarType item = (CarType) this.car.items
					.get(position);
			// Both conditions must hold, so a type with children at maxStep 2 still returns here,
			// because 2 > 2 is false.
			if( item.hasChildren() && this.car.maxStep > this.car.step ){		//有子品牌
				this.car.carType = item.getName();
				this.car.carImage = item.getImagePath();
				// The children go to the static DataUtils.carList rather than into the intent, and
				// they are set before the step-3 screen starts.
				DataUtils.carList = item.getChildren();
				Intent intent = new Intent(this.car,
						SelectCar.class);
				intent.putExtra("__step__", 3 );
				intent.putExtra("__title__", this.car.carType );
				intent.putExtra("__max_step__", this.car.maxStep );
				this.car.startActivityForResult(intent, 1235);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("__select_car_type__", item.getName());
				intent.putExtra("__select_car_image__", item.getImagePath());
				intent.putExtra("__select_car_desc__", "" );
				this.car.setResult(Activity.RESULT_OK, intent);
				this.car.finish();
			}
			break;
		case 3:
			CarType descItem = (CarType) this.car.items
					.get(position);
			Intent intent = new Intent();
			intent.putExtra( "__select_car_desc__", descItem.getName() );
			this.car.setResult(Activity.RESULT_OK, intent);
			this.car.finish();
			break;
		}
	}
}
