/*
 * Tests the daily prize draw reached from CheXianMain's prize button. The draw button is disabled
 * while the digits roll. The text shown must agree with the stored number, where a number ending
 * in 8 wins. A second draw the same day, whether on the same screen or on a new instance, is
 * refused with a toast. The new instance also reads the same stored number.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CheXianPrizeTest {

	@Test
	public void drawsOnceADayAlsoAfterReopening() throws Exception {
		CheXianMain main = openFromMain(R.id.main_btn_chexian, CheXianMain.class);
		main.findViewById(ViewIds.prizeButton).performClick();
		CheXianPrize prize = openNext(main, CheXianPrize.class);
		prize.findViewById(ViewIds.drawButton).performClick();
		// Disabled right after the click, while the roll is running.
		assertFalse(prize.drawButton.isEnabled());
		// The result shows after the digits roll: the main looper's clock moves on until the button is back.
		waitFor(prize.drawButton::isEnabled, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
		String shown = ((TextView) prize.findViewById(ViewIds.statusText)).getText().toString();
		// The default is -1, so a value above 0 proves a number was stored.
		int number = prize.getPreferences(Context.MODE_PRIVATE).getInt("checkNumber", -1);
		assertTrue(number > 0);
		// A number ending in 8 wins.
		assertEquals(number % 10 == 8, shown.startsWith("恭喜"));

		// A second draw on the same screen the same day.
		prize.findViewById(ViewIds.drawButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());

		// getPreferences is named after the activity class, so this new instance reads the same
		// stored number and draw state.
		CheXianPrize reopened = Robolectric.buildActivity(CheXianPrize.class).setup().get();
		// Cleared, so the toast checked below must come from the reopened screen.
		ShadowToast.reset();
		reopened.findViewById(ViewIds.drawButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());
		assertEquals(number, reopened.getPreferences(Context.MODE_PRIVATE).getInt("checkNumber", -1));
	}
}
