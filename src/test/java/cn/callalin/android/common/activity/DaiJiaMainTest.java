/*
 * Drives the DaiJiaMain screen end to end under Robolectric. openAtFix turns on GPS, feeds a
 * location and waits until the WebView has loaded a URL. callSecondDriver then calls the page's
 * JavaScript bridge to open the driver dialog and dial the second driver. The ServerRule stub
 * records each call report, so the tests can check three things: what reaches the stub, that a
 * report made while the stub is stopped is queued in DataUtils' fail list and sent on the next
 * open, and that the built-in asset page loads when there is no active network.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;
import cn.callalin.android.kaka.accountbook.R;

import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaiJiaMainTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Reads the URL last handed to the screen's WebView through its shadow. It is null until the
	 * screen has loaded a page, which the wait loops poll for.
	 */
	private static String loadedUrl(DaiJiaMain daijia) {
		return shadowOf((WebView) daijia.findViewById(ViewIds.daijiaWebView)).getLastLoadedUrl();
	}

	/** Opens the screen with the phone at a GPS fix and waits for its page. */
	private static DaiJiaMain openAtFix() throws InterruptedException {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		DaiJiaMain daijia = openFromMain(R.id.main_btn_daijia, DaiJiaMain.class);
		// simulateLocation is passed as waitFor's second argument, so the location keeps being fed
		// while the test waits for the page URL, whenever the screen starts listening.
		waitFor(() -> loadedUrl(daijia) != null, () -> shadowOf(manager).simulateLocation(fix));
		return daijia;
	}

	/** The page's callAndroid, on the object the page is given, opens the dialog; the second driver is dialled. */
	private static void callSecondDriver() throws Exception {
		DaiJiaMain daijia = openAtFix();
		// The query carries the simulated location, longitude 116.31 before latitude 39.98. The
		// assertion message prints the actual URL on failure.
		assertTrue(loadedUrl(daijia), loadedUrl(daijia).startsWith("?longitude=116.31&latitude=39.98&pf=android&pr="));

		Object page = shadowOf((WebView) daijia.findViewById(ViewIds.daijiaWebView)).getJavascriptInterface("fuck");
		// The bridge must be a separate object, not the Activity. Its callAndroid must carry
		// @JavascriptInterface, because WebView exposes only annotated methods to page scripts on
		// API 17 and later.
		assertFalse(page instanceof Activity);
		Method callAndroid = page.getClass().getMethod("callAndroid", String.class);
		assertTrue(callAndroid.isAnnotationPresent(JavascriptInterface.class));
		// The argument packs two name/phone pairs into one query-like string. Clicking callItem2
		// below picks the second pair, so 400-000-0002 is dialled as tel:4000000002 with its
		// hyphens dropped.
		callAndroid.invoke(page, "name=代驾一&phone=4000000001&name=代驾二&phone=400-000-0002");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ViewIds.callItem2).performClick();
		Intent call = shadowOf(daijia).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000002", call.getDataString());
		// Starting the call also dismisses the dialog.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void locatesLoadsPageAndRecordsTheCall() throws Exception {
		callSecondDriver();
		// The report reaches the stub asynchronously, so the test polls for exactly one record.
		// Its extra field holds the location as "longitude,latitude", here 116.31,39.98, while
		// phone keeps the hyphens.
		waitFor(() -> server.get().callRecords().size() == 1);
		Map<String, String> record = server.get().callRecords().get(0);
		assertEquals("daijia", record.get("type"));
		assertEquals("400-000-0002", record.get("phone"));
		assertEquals("116.31,39.98", record.get("extra"));
	}

	@Test
	public void keepsTheCallWhenServerIsDownAndSendsItOnNextOpen() throws Exception {
		server.get().stop();
		callSecondDriver();
		// With the stub stopped the report cannot be sent, so the number is queued under
		// ServiceType.DAIJIA.
		waitFor(() -> DataUtils.loadFailNumbers(ServiceType.DAIJIA).size() == 1);

		// server.before() brings the stub back. Reopening the screen at a location drains the
		// queue, and the stub's first record is then the second driver's number.
		server.before();
		openAtFix();
		waitFor(() -> DataUtils.loadFailNumbers(ServiceType.DAIJIA).isEmpty());
		assertEquals("400-000-0002", server.get().callRecords().get(0).get("phone"));
	}

	@Test
	public void withoutNetworkLoadsTheBuiltInPage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen load the bundled asset page; no location is
		// simulated in this test.
		shadowOf(cm).setActiveNetworkInfo(null);
		DaiJiaMain daijia = openFromMain(R.id.main_btn_daijia, DaiJiaMain.class);
		waitFor(() -> loadedUrl(daijia) != null);
		assertEquals("file:///android_asset/defaultDaiJia.htm", loadedUrl(daijia));
	}
}
