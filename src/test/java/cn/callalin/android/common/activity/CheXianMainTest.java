/*
 * Robolectric tests of the car-insurance flow against the local server from ServerRule. A quote
 * submitted from Main opens CheXianResult, whose pager shows the three packages with their
 * savings. An empty price is refused with a toast. The hotline call is dialled and recorded on the
 * server. A call made while the server is down is kept as a failed number and sent on the next
 * opening. The location lookup leaves no thread running.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.ui.ScrollLayout;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;
import cn.callalin.android.kaka.accountbook.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheXianMainTest {
	/**
	 * The rule supplies the server each test talks to; server.get() reaches it, and before()
	 * starts it again after a stop.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Opens CheXianMain through Main's button, fills year, price, expiry month 6 and a mobile
	 * number, then submits. It returns without waiting for the reply.
	 */
	private static CheXianMain submitQuote(String year, String price) {
		CheXianMain main = openFromMain(R.id.main_btn_chexian, CheXianMain.class);
		((EditText) main.findViewById(ViewIds.yearEdit)).setText(year);
		((EditText) main.findViewById(ViewIds.priceEdit)).setText(price);
		((EditText) main.findViewById(ViewIds.expiredMonthEdit)).setText("6");
		((EditText) main.findViewById(ViewIds.mobileEdit)).setText("13812345678");
		main.findViewById(ViewIds.submitButton).performClick();
		return main;
	}

	/**
	 * Reads the text of one view inside page number page of the pager.
	 */
	private static String pageText(ScrollLayout pages, int page, int id) {
		return ((TextView) pages.getChildAt(page).findViewById(id)).getText().toString();
	}

	/** Stands for the frames that let the pager's scroll settle. */
	private static void settle(ScrollLayout pages) {
		// Three rounds, each moving the main looper's clock one second and then stepping the
		// scroll.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			pages.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quotesThreePackagesByTheServersRule() throws Exception {
		CheXianMain main = submitQuote("2012", "150000");
		// The quote comes back asynchronously, so the test waits until the next activity has been
		// started.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		CheXianResult result = openNext(main, CheXianResult.class);
		ScrollLayout pages = (ScrollLayout) ((ViewGroup) result.findViewById(ViewIds.contentLayout)).getChildAt(0);
		settle(pages);
		// Worth 150000 * 30% for a car over seven years old; 950 + 3% / 4.5% / 1.5% of it, 85% off.
		assertEquals("热门", ((RadioButton) result.findViewById(ViewIds.hotTab)).getText().toString());
		assertEquals("全面", ((RadioButton) result.findViewById(ViewIds.fullTab)).getText().toString());
		assertEquals("热门车险套餐保障范围：", pageText(pages, 0, ViewIds.titleText));
		// Worth 45000, so 950 + 1350 = 2300; 15% of that, 345, is the saving.
		assertEquals("¥345", pageText(pages, 0, ViewIds.savingText));
		// Basic is the third page, index 2, which the checks below read after the scroll settles.
		result.findViewById(ViewIds.basicTab).performClick();
		settle(pages);
		assertEquals(true, ((RadioButton) result.findViewById(ViewIds.basicTab)).isChecked());
		assertEquals("交强险、第三者责任险", pageText(pages, 2, ViewIds.descText));
		// 950 + 675 = 1625, and 15% of that is 243.75, shown rounded as ¥244.
		assertEquals("¥244", pageText(pages, 2, ViewIds.savingText));
	}

	@Test
	public void refusesAnEmptyPrice() throws Exception {
		CheXianMain main = submitQuote("2012", "");
		// Runs the posted toast so that ShadowToast can read it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购车价格不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	/**
	 * Builds the result screen directly from three items with only a type set, without asking the
	 * server for a quote.
	 */
	private static CheXianResult resultPage() {
		ArrayList<CheXianDataItem> items = new ArrayList<CheXianDataItem>();
		for (String type : new String[] { "热门", "全面", "基本" }) {
			CheXianDataItem item = new CheXianDataItem();
			item.setType(type);
			items.add(item);
		}
		Intent intent = new Intent().putExtra("__data_item_list__", items);
		return Robolectric.buildActivity(CheXianResult.class, intent).setup().get();
	}

	private static View callButton(CheXianResult result) {
		return ((ViewGroup) result.findViewById(ViewIds.contentLayout)).getChildAt(0).findViewById(ViewIds.callButton);
	}

	@Test
	public void hotlineCallIsDialledAndRecorded() throws Exception {
		CheXianResult result = resultPage();
		callButton(result).performClick();
		// The dial intent carries a tel URI with the hotline number.
		assertEquals("tel:4001234567", shadowOf(result).getNextStartedActivity().getData().toString());
		// The call is recorded asynchronously, so the test waits for exactly one record.
		waitFor(() -> server.get().callRecords().size() == 1);
		Map<String, String> record = server.get().callRecords().get(0);
		assertEquals("baoxian", record.get("type"));
		assertEquals("4001234567", record.get("phone"));
	}

	@Test
	public void callMadeWhileServerIsDownIsSentOnTheNextOpening() throws Exception {
		// With the server stopped, the record cannot be sent, so the number is kept under BAOXIAN.
		server.get().stop();
		callButton(resultPage()).performClick();
		waitFor(() -> DataUtils.loadFailNumbers(ServiceType.BAOXIAN).size() == 1);

		// Restarts the server, then opens CheXianMain again, and the wait below needs the record
		// to arrive and the kept list to be empty.
		server.before();
		openFromMain(R.id.main_btn_chexian, CheXianMain.class);
		waitFor(() -> server.get().callRecords().size() == 1 && DataUtils.loadFailNumbers(ServiceType.BAOXIAN).isEmpty());
		assertEquals("4001234567", server.get().callRecords().get(0).get("phone"));
	}

	@Test
	public void locationLookupOfTheQuoteLeavesNoThreadBehind() throws Exception {
		// The lookup's threads are made in its caller's group.
		ThreadGroup lookup = new ThreadGroup("lookup");
		// The lookup runs in a thread of the group "lookup" with 500 ms; join waits up to 20 s,
		// then every thread in the group must have ended.
		Thread caller = new Thread(lookup, () -> LocationHelper.getLocationConcurrently(500L));
		caller.start();
		caller.join(20000);
		waitFor(() -> lookup.activeCount() == 0);
	}
}
