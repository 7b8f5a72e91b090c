package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Screens, records, the stub server and waiting for threads, for all the app's tests. */
public final class AppTestSupport {

	/** The stub server around each test, the app's clients going through it as their proxy. */
	public static final class ServerRule extends ExternalResource {
		private StubServer server;

		public StubServer get() {
			return server;
		}

		/** Starts a new server and points the clients at it; a test may call it again once it stopped the server. */
		@Override
		public void before() throws IOException {
			server = StubServer.start(0);
			HttpClientFactory.setProxy("127.0.0.1", server.port());
		}

		@Override
		protected void after() {
			HttpClientFactory.clearProxy();
			server.stop();
		}
	}

	/** ExpenseDao keeps its helper in a static field, while each test has a new app and data folder. */
	public static void freshDatabase() throws Exception {
		Field helper = ExpenseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	public static ExpenseData record(String type, double amount, int monthsBack, int hour) {
		Calendar time = Calendar.getInstance();
		time.setTime(LocationHelper.getMonthStart(new Date()));
		time.add(Calendar.MONTH, -monthsBack);
		time.add(Calendar.HOUR_OF_DAY, hour);
		ExpenseData data = new ExpenseData();
		data.setExpenseType(type);
		data.setExpense(amount);
		data.setExpenseTime(time.getTime());
		assertTrue(ExpenseDao.saveExpense(data));
		return data;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, () -> { });
	}

	/** Background threads post to the main looper: run it, after each step, until the condition holds. */
	public static void waitFor(BooleanSupplier condition, Runnable each) throws InterruptedException {
		// Work already posted (e.g. a refresh that shows a dialog) runs before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			each.run();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	public static void waitForDialogsClosed() throws InterruptedException {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Taps an entry of Main and starts the screen it opens. */
	public static <T extends Activity> T openFromMain(int entryId, Class<T> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(entryId).performClick();
		return openNext(main, screen);
	}

	/** Taps Main's 交管局 entry, picks the picker's row and hands the pick back to Main; returns the picker's intent. */
	public static Intent pickOfficesCity(Main main, int row) {
		main.findViewById(R.id.main_btn_jiaoguanju).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		SelectCity cities = Robolectric.buildActivity(SelectCity.class, pick.intent).setup().get();
		((ListView) cities.findViewById(ViewIds.cityList)).performItemClick(null, row, row);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		return pick.intent;
	}

	/** Starts the screen that the activity has just opened. */
	public static <T extends Activity> T openNext(Activity from, Class<T> screen) {
		return startNext(from, screen).get();
	}

	public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
