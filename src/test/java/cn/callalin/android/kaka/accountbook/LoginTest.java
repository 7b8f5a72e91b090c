package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void splashFadesThenOpensMain() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		ImageView loading = (ImageView) login.findViewById(R.id.loadingview);
		assertTrue(loading.getDrawable() instanceof TransitionDrawable);
		assertFalse(login.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
