package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** Records, screens and waiting for the account book tests. */
final class RecordTestSupport {

	/** ExpenseDao keeps its helper in a static field, while each test has a new app and data folder. */
	static void freshDatabase() throws Exception {
		Field helper = ExpenseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	static ExpenseData record(String type, double amount, int monthsBack, int hour) {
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

	/** Background threads post to the main looper: run it until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	static void waitForDialogsClosed() throws InterruptedException {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Taps an entry of Main and starts the screen it opens. */
	static <T extends Activity> T openFromMain(int entryId, Class<T> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(entryId).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
