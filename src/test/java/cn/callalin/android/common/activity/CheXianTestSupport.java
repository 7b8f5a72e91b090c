package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import cn.callalin.android.kaka.accountbook.Main;

import java.util.function.BooleanSupplier;

/** Opening the insurance screens and waiting for their threads. */
final class CheXianTestSupport {

	/** Background threads post to the main looper: run it until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** Taps an entry of Main and starts the screen it opens. */
	static <T extends Activity> T openFromMain(int entryId, Class<T> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(entryId).performClick();
		return openNext(main, screen);
	}

	/** Starts the screen that the activity has just opened. */
	static <T extends Activity> T openNext(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
