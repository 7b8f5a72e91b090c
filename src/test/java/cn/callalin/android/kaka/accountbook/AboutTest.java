/*
 * Drives the About screen under Robolectric. The version label must read "V" plus the local
 * version that UpdateManager reports. The feedback and privacy buttons must each start their own
 * screen, and the close button must finish the activity.
 */
package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.activity.FeedBack;
import cn.callalin.android.common.activity.Privacy;
import cn.callalin.android.common.update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void showsVersionAndOpensEntries() throws Exception {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("V" + UpdateManager.getInstance().getLocalVersion(),
				((TextView) about.findViewById(R.id.about_version)).getText().toString());

		about.findViewById(R.id.about_btn_feedback).performClick();
		// getNextStartedActivity takes the oldest started intent off the queue, so each click's
		// intent is checked before the next click.
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(FeedBack.class.getName(), next.getComponent().getClassName());
		about.findViewById(R.id.about_btn_privacy).performClick();
		next = shadowOf(about).getNextStartedActivity();
		assertEquals(Privacy.class.getName(), next.getComponent().getClassName());

		about.findViewById(R.id.about_btn_close).performClick();
		assertTrue(about.isFinishing());
	}
}
