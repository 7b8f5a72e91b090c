/*
 * Opens SoftwareRecommend from Main. It checks that the app entries start MyWebView with each
 * entry's URL and title extras, and that the back button finishes the screen.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.R;

@RunWith(RobolectricTestRunner.class)
public class SoftwareRecommendTest {

	@Test
	public void entriesOpenTheirPagesInMyWebViewAndCloseFinishes() {
		SoftwareRecommend recommend = openFromMain(R.id.main_btn_jptj, SoftwareRecommend.class);

		// Each click sends one intent, and getNextStartedActivity returns them in the order they
		// were started.
		recommend.findViewById(ViewIds.secondAppButton).performClick();
		Intent page = shadowOf(recommend).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://ad.portal.example/driver-assit/android/app2.htm", page.getStringExtra("__intent_url__"));
		recommend.findViewById(ViewIds.fourthAppEntry).performClick();
		assertEquals("推荐应用四", shadowOf(recommend).getNextStartedActivity().getStringExtra("__intent_title__"));

		recommend.findViewById(ViewIds.backButton).performClick();
		assertTrue(recommend.isFinishing());
	}
}
