/*
 * Walks SelectCar's three-step chain: the brand list, then the models of the chosen brand, then
 * the years. Each step is a new SelectCar started for result from the one before. Each result is
 * handed back by hand to the previous instance in reverse order. The first instance's result must
 * carry the brand, model, description and image path together.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.callalin.android.common.R;
import cn.callalin.android.common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {

	@Test
	public void brandThenModelThenYearReturnsTheCar() {
		// __max_step__ set to 3 gives three levels before the chain returns.
		Intent caller = new Intent().putExtra("__title__", "选择车型").putExtra("__max_step__", 3);
		SelectCar brands = Robolectric.buildActivity(SelectCar.class, caller).setup().get();
		ListView list = (ListView) brands.findViewById(ViewIds.selectCarList);
		// The first row shows the group letter header, the brand name and a decoded logo bitmap.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("A", ((TextView) row.findViewById(R.id.pickers_item_group)).getText().toString());
		assertEquals("奥迪", ((TextView) row.findViewById(R.id.pickers_item_name)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.pickers_item_icon)).getDrawable()).getBitmap());

		// The click is driven by position 3 of the list; no row view is passed.
		list.performItemClick(null, 3, 3); // 大众
		ShadowActivity.IntentForResult toTypes = shadowOf(brands).getNextStartedActivityForResult();
		SelectCar types = Robolectric.buildActivity(SelectCar.class, toTypes.intent).setup().get();
		((ListView) types.findViewById(ViewIds.selectCarList)).performItemClick(null, 0, 0); // 速腾
		ShadowActivity.IntentForResult toYears = shadowOf(types).getNextStartedActivityForResult();
		SelectCar years = Robolectric.buildActivity(SelectCar.class, toYears.intent).setup().get();
		((ListView) years.findViewById(ViewIds.selectCarList)).performItemClick(null, 1, 1); // 2013款 1.6L

		// Robolectric's receiveResult tells the two SelectCar intents apart by filter only: hand back directly.
		types.onActivityResult(toYears.requestCode, Activity.RESULT_OK, shadowOf(years).getResultIntent());
		brands.onActivityResult(toTypes.requestCode, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		Intent result = shadowOf(brands).getResultIntent();
		assertEquals("大众", result.getStringExtra("__select_car_brand__"));
		assertEquals("速腾", result.getStringExtra("__select_car_type__"));
		assertEquals("1.6L", result.getStringExtra("__select_car_desc__"));
		// All four extras reach the first screen, so each level's pick is carried up through the
		// results it passes back.
		assertEquals("data/car/type_images/41.jpg", result.getStringExtra("__select_car_image__"));
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
	}
}
