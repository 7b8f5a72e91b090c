/*
 * Checks that the Privacy screen is declared in the manifest, shows text that starts with the
 * privacy heading and mentions location, and finishes on its back button.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

	@Test
	public void showsPrivacyTextAndClosesOnBack() throws Exception {
		ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), Privacy.class);
		// Declared in the manifest, as the app starts it.
		RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
		Privacy privacy = Robolectric.buildActivity(Privacy.class, new Intent().setComponent(component)).setup().get();
		String shown = ((TextView) privacy.findViewById(ViewIds.privacyText)).getText().toString();
		assertTrue(shown.startsWith("隐私条款"));
		assertTrue(shown.contains("定位"));
		privacy.findViewById(ViewIds.btnBack).performClick();
		assertTrue(privacy.isFinishing());
	}
}
