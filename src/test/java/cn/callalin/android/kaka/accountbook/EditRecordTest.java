/*
 * Exercises the record editor through its pop panel: calculator keys, type picker, time wheels,
 * save buttons and the location button. The helpers find panel views by their text: enter opens
 * the money panel, taps keys, confirms with OK and can pick a type. monthSum reads the current
 * month's total straight from ExpenseDao, so each test can check what was really stored. Every
 * test starts on a fresh database, with the editor opened blank or, given the "__edit_id__" extra,
 * on a stored record.
 */
package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.text;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

@RunWith(RobolectricTestRunner.class)
public class EditRecordTest {

	/** Taps the key or type showing label on the pop panel, as a user would. */
	static void tap(EditRecord editor, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Only views inside the pop panel's content are searched, so a field elsewhere on screen
		// showing the same text is never matched.
		editor.findViewById(R.id.edit_record_pop_panel_content).findViewsWithText(found, label,
				View.FIND_VIEWS_WITH_TEXT);
		// With no match get(0) throws and the test fails; with several matches the first one found
		// is tapped.
		found.get(0).performClick();
	}

	/** Taps the keys on the calculator panel, then picks the type in ExpenseTypePicker. */
	static void enter(EditRecord editor, String type, String... keys) {
		// Tapping the money field opens the calculator panel that the keys are looked up in.
		editor.findViewById(R.id.edit_record_money).performClick();
		for (String key : keys) {
			tap(editor, key);
		}
		// OK ends the amount entry; the type, if given, is tapped on the type panel opened next.
		tap(editor, "OK");
		if (type != null) {
			editor.findViewById(R.id.edit_record_panel_expense_type).performClick();
			tap(editor, type);
		}
		// Runs the work posted to the main looper, so the fields show the entered values before
		// the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static double monthSum() {
		Date now = new Date();
		// A null type sums every type: after 加油 300 and 洗车 100 this gives 400. The range runs from
		// the month's start to its end.
		return ExpenseDao.sumExpense(null, LocationHelper.getMonthStart(now), LocationHelper.getMonthEnd(now));
	}

	@Before
	public void setUp() throws Exception {
		freshDatabase();
	}

	@Test
	public void addChecksTypeAndAmountThenSavesAndStartsAgain() {
		EditRecord editor = Robolectric.buildActivity(EditRecord.class).setup().get();
		// An amount of 5 with no type picked: the save is refused with the empty-type toast.
		enter(editor, null, "5");
		editor.findViewById(R.id.edit_record_btn_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消费类型不能为空", ShadowToast.getTextOfLatestToast());

		// 清除 clears the amount to zero while 加油 is picked, so the top button refuses it, nothing
		// is stored and the editor stays open.
		enter(editor, "加油", "清除");
		editor.findViewById(R.id.top_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消费金额不能小于0.01", ShadowToast.getTextOfLatestToast());
		assertEquals(0, monthSum(), 0);
		assertFalse(editor.isFinishing());

		// The keys compute 12 ＋ 3.5 ＝ 15.5, shown with two decimals as 15.50. The 加油 picked before
		// is kept, which is why the save below succeeds.
		enter(editor, null, "1", "2", "＋", "3", ".", "5", "＝");
		assertEquals("15.50", text(editor, R.id.edit_record_money));
		editor.findViewById(R.id.edit_record_panel_time).performClick();
		WheelView hourWheel = (WheelView) editor.findViewById(R.id.hour_wheel);
		// The wheel's next step wraps the hour, e.g. current item 23 gives hour 0; the minute
		// stays as it was.
		int hour = (hourWheel.getCurrentItem() + 1) % 24;
		int minute = ((WheelView) editor.findViewById(R.id.minute_wheel)).getCurrentItem();
		hourWheel.getChildAt(0).performClick(); // the wheel's "next" button
		// The time text ends in a space and HH:mm, e.g. " 00:05" for hour 0 and minute 5.
		assertTrue(text(editor, R.id.edit_record_time).endsWith(String.format(" %02d:%02d", hour, minute)));
		((TextView) editor.findViewById(R.id.edit_record_place)).setText("中关村加油站");
		// Save-and-again stores the record, then clears the form for another entry, keeping only
		// the place.
		editor.findViewById(R.id.edit_record_btn_again).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// 15.5 is the only record this month, so the month sum equals it within rounding.
		assertEquals(15.5, monthSum(), 0.001);
		// A new record keeps the place only.
		assertEquals("0.00", text(editor, R.id.edit_record_money));
		assertEquals("", text(editor, R.id.edit_record_expense_type));
		assertEquals("中关村加油站", text(editor, R.id.edit_record_place));
		assertFalse(editor.isFinishing());
	}

	@Test
	public void editShowsStoredRecordAndAsksToSaveChanges() {
		ExpenseData data = new ExpenseData();
		data.setExpenseType("洗车");
		data.setExpense(20);
		Calendar time = Calendar.getInstance();
		time.set(2023, Calendar.MAY, 6, 7, 8);
		data.setExpenseTime(time.getTime());
		// The record is stored at a fixed time so the editor's year-month-day and hour:minute
		// format can be checked exactly.
		ExpenseDao.saveExpense(data);

		// The "__edit_id__" extra makes the editor load that stored record. In this mode the plain
		// save button is hidden.
		Intent intent = new Intent().putExtra("__edit_id__", data.getId());
		EditRecord editor = Robolectric.buildActivity(EditRecord.class, intent).setup().get();
		assertEquals("20.00", text(editor, R.id.edit_record_money));
		assertEquals("洗车", text(editor, R.id.edit_record_expense_type));
		assertEquals("2023年05月06日 07:08", text(editor, R.id.edit_record_time));
		assertEquals(View.GONE, editor.findViewById(R.id.edit_record_btn_save).getVisibility());

		// The first key replaces the loaded amount instead of appending: 3 then 5 on 20.00 gives
		// 35.
		enter(editor, "保养", "3", "5");
		// Leaving with unsaved changes asks first; the dialog's positive button saves the changes
		// and finishes the editor.
		editor.findViewById(R.id.top_back).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The record is read back from ExpenseDao, so the test checks what was stored, not what
		// the screen shows.
		ExpenseData stored = ExpenseDao.loadExpense(data.getId());
		assertEquals(35, stored.getExpense(), 0);
		assertEquals("保养", stored.getExpenseType());
		assertTrue(editor.isFinishing());
	}

	/** The platform Geocoder's lookup, answering from the coordinates it is given. */
	@Implements(Geocoder.class)
	public static class CoordinateGeocoder {
		/**
		 * While this shadow is configured, Robolectric routes Geocoder lookups here. The address
		 * line echoes the coordinates, so 39.98 and 116.31 come back as "海淀区 39.98,116.31".
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "海淀区 " + latitude + "," + longitude);
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = CoordinateGeocoder.class)
	public void locateWritesAddressAndFixIntoRecord() throws Exception {
		EditRecord editor = Robolectric.buildActivity(EditRecord.class).setup().get();
		LocationManager manager = (LocationManager) editor.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled in the shadow LocationManager; the fix below is sent through that
		// provider.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		fix.setAccuracy(25);

		// Tapped twice; the latest toast after both taps is the in-progress message checked below.
		editor.findViewById(R.id.edit_record_btn_location).performClick();
		editor.findViewById(R.id.edit_record_btn_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前正在获取地址...", ShadowToast.getTextOfLatestToast());
		// The fix is simulated again on every round, so it reaches whatever listener is registered
		// by then. Waiting ends once the editor's locating flag turns false.
		waitFor(() -> !editor.locating, () -> shadowOf(manager).simulateLocation(fix));
		assertEquals("海淀区 39.98,116.31", text(editor, R.id.edit_record_place));
		// The fix's latitude, longitude and accuracy are copied into the record, not only the
		// address text.
		assertEquals(39.98, editor.expenseData.getLatitude(), 1e-9);
		assertEquals(116.31, editor.expenseData.getLongtitude(), 1e-9);
		assertEquals(25, editor.expenseData.getAccuracy(), 1e-9);
	}
}
