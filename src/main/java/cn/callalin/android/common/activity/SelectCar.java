/*
 * Runs one step of a car selection chain, listing brands, types or a prepared car list depending
 * on the step extra. Item clicks go to SelectCarItemListener. A child step's result comes back
 * through onActivityResult, which merges it with this step's own fields and returns it to the
 * caller before finishing.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;

import java.util.List;

/**
 * 选择汽车品牌等信息
 */
public class SelectCar extends Activity {
	List items;

	int maxStep; // 最大步骤数

	int step;

	String brand;

	String carType;

	String carImage;

	/** 返回上一个Activity信息，接口回调 **/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child results are ignored, which leaves this step open.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1234) {
				String carType = data.getStringExtra("__select_car_type__");
				String carStyle = data.getStringExtra("__select_car_desc__");
				String carImage = data.getStringExtra("__select_car_image__");
				Intent intent = new Intent();
				// The brand comes from this step, while type, description and image come from the
				// child.
				intent.putExtra("__select_car_brand__", brand);
				intent.putExtra("__select_car_type__", carType);
				intent.putExtra("__select_car_desc__", carStyle);
				intent.putExtra("__select_car_image__", carImage);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 1235) {
				String carStyle = data.getStringExtra("__select_car_desc__");
				Intent intent = new Intent();
				// Here only the description comes from the child; type and image are this step's
				// own.
				intent.putExtra("__select_car_type__", carType);
				intent.putExtra("__select_car_desc__", carStyle);
				intent.putExtra("__select_car_image__", carImage);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.selectCar);
		Intent intent = getIntent();
		String title = intent.getStringExtra("__title__");
		// Titles longer than 7 characters are cut to 6 plus an ellipsis. For example, the
		// 9-character "ABCDEFGHI" becomes "ABCDEF...".
		if (!LocationHelper.isBlank(title)) {
			((TextView) findViewById(ViewIds.selectCarTitle))
					.setText((LocationHelper.isBlank(title) || title.length() <= 7) ? title
							: (title.substring(0, 6) + "..."));
		}
		// Defaults are step 1 and at most 2 steps.
		step = intent.getIntExtra("__step__", 1);
		maxStep = intent.getIntExtra("__max_step__", 2);
		switch (step) {
		case 1:
			items = DataUtils.getBrandList();
			break;

		case 2:
			items = DataUtils.getBrandTypes(intent.getStringExtra("_key__"));
			break;
		case 3:
			// Step 3 relies on DataUtils.carList having been filled beforehand and fails fast
			// otherwise; any other step value leaves items null.
			if (DataUtils.carList == null) {
				throw new RuntimeException("The third data list is null!");
			}
			items = DataUtils.carList;
			break;
		default:
			break;
		}
		ListView listView = (ListView) findViewById(ViewIds.selectCarList);
		listView.setDividerHeight(0);
		listView.setFocusable(false);
		listView.setAdapter(new SelectCarAdapter(this, this, items));
		listView.setFastScrollEnabled(true);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new SelectCarItemListener(this));
		((Button) findViewById(ViewIds.btnBack))
				.setOnClickListener(new SelectCarCloseListener(this));
	}

	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);// 页面跟踪
	}

	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);// 页面跟踪
	}
}
