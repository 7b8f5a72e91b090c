/*
 * Tests SelectCity's list modes and its locate button. A city tap starts a second SelectCity for
 * districts with request code 1244. The district picked there becomes the first screen's result
 * under __select_city_result__. Data type 1 swaps in a different ten-entry list. locateAt gives
 * both GPS and network the same location before opening the screen; the located city is then
 * either returned like a pick or refused with a toast.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void cityThenDistrictReturnsTheDistrict() {
		SelectCity cities = Robolectric.buildActivity(SelectCity.class, new Intent()).setup().get();
		ListView list = (ListView) cities.findViewById(ViewIds.cityList);
		// The default list has 12 entries, with 北京 first.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("北京", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);

		ShadowActivity.IntentForResult toDistricts = shadowOf(cities).getNextStartedActivityForResult();
		assertEquals(1244, toDistricts.requestCode);
		SelectCity districts = Robolectric.buildActivity(SelectCity.class, toDistricts.intent).setup().get();
		ListView districtList = (ListView) districts.findViewById(ViewIds.cityList);
		assertEquals("朝阳", districtList.getAdapter().getItem(2));
		districtList.performItemClick(null, 2, 2);
		// Only one activity is waiting for a result here, so Robolectric's receiveResult can match
		// the intent, unlike in SelectCarTest's chain.
		shadowOf(cities).receiveResult(toDistricts.intent, Activity.RESULT_OK, shadowOf(districts).getResultIntent());

		// On a district result the city screen finishes, passing the district name on as its own
		// result.
		assertTrue(cities.isFinishing());
		assertEquals("朝阳", shadowOf(cities).getResultIntent().getStringExtra("__select_city_result__"));
	}

	@Test
	public void dataType1ListsTheWeizhangCities() {
		SelectCity cities = Robolectric.buildActivity(SelectCity.class,
				new Intent().putExtra("__city_data_type__", 1)).setup().get();
		ListView list = (ListView) cities.findViewById(ViewIds.cityList);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("广东", list.getAdapter().getItem(4));
	}

	/** Puts the phone at lat/lng, taps locate and waits until the answer is shown. */
	private static SelectCity locateAt(double lat, double lng) throws InterruptedException {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Both providers get the same location before the screen exists, so the locate lookup
		// finds one whichever provider it asks.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			shadowOf(manager).simulateLocation(location);
		}
		SelectCity city = Robolectric.buildActivity(SelectCity.class, new Intent()).setup().get();
		city.findViewById(ViewIds.locateButton).performClick();
		View progress = city.findViewById(ViewIds.locateProgress);
		// The progress view is hidden once locating ends with either outcome, and the locate
		// button is visible again.
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, city.findViewById(ViewIds.locateButton).getVisibility());
		return city;
	}

	@Test
	public void locateReturnsTheListedCity() throws Exception {
		// 30.27, 120.16 lies in the listed city 杭州, which the screen returns before finishing.
		SelectCity city = locateAt(30.27, 120.16);
		assertTrue(city.isFinishing());
		assertEquals("杭州", shadowOf(city).getResultIntent().getStringExtra("__select_city_result__"));
	}

	@Test
	public void locateRefusesACityOffTheList() throws Exception {
		SelectCity city = locateAt(41.8, 123.4); // 沈阳
		// A city that is not on the list leaves the screen open and shows a toast instead.
		assertFalse(city.isFinishing());
		assertEquals("暂不支持您所在的城市", ShadowToast.getTextOfLatestToast());
	}
}
