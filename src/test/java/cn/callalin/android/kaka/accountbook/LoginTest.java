/*
 * Runs the splash: Login shows a TransitionDrawable fade, then after two seconds of looper time
 * starts Main and finishes. Main, started from that intent, must then show a month total of 0.00
 * from the fresh database. The server rule points the app's HTTP clients at the stub server while
 * the test runs.
 */
package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.text;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;

/** The app's start (README): Login, then Main, with the stub server as the app's server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void splashFadesThenOpensMain() throws Exception {
		freshDatabase();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		ImageView loading = (ImageView) login.findViewById(R.id.loadingview);
		assertTrue(loading.getDrawable() instanceof TransitionDrawable);
		assertFalse(login.isFinishing());

		// idleFor moves the looper clock on two seconds, running the delayed posts that fall due;
		// before that, Login must still be open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// Main fills its total after layout, so the check polls the looper instead of reading the
		// text at once.
		waitFor(() -> "0.00".equals(text(main, R.id.main_spend)));
	}
}
