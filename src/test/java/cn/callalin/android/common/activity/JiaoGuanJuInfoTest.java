/*
 * Picks the first city in Main's offices chooser and checks JiaoGuanJuInfo. The city arrives as an
 * intent extra, and the expandable list shows two offices for it. Expanding a group collapses the
 * one open before, and a child's call button dials that office's number.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.pickOfficesCity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.Main;

@RunWith(RobolectricTestRunner.class)
public class JiaoGuanJuInfoTest {

	@Test
	public void listsTheCityOfficesOneOpenAtATimeAndDials() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		pickOfficesCity(main, 0);
		JiaoGuanJuInfo info = openNext(main, JiaoGuanJuInfo.class);
		// Index 0 of the chooser is 北京, passed under the __city_name__ extra.
		assertEquals("北京", info.getIntent().getStringExtra("__city_name__"));

		ExpandableListAdapter adapter = info.listView.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Group and child views are built straight from the adapter, so the checks do not depend
		// on the list having laid them out.
		View group = adapter.getGroupView(1, false, null, info.listView);
		assertEquals("北京市交管局车辆管理所（示例）", ((TextView) group.findViewById(ViewIds.groupTitleText)).getText().toString());
		info.listView.expandGroup(0);
		info.listView.expandGroup(1);
		// Expanding group 1 collapses group 0, so at most one office is open at a time.
		assertFalse(info.listView.isGroupExpanded(0));
		assertTrue(info.listView.isGroupExpanded(1));

		View child = adapter.getChildView(1, 0, true, null, info.listView);
		assertEquals("北京市示例区示例路2号", ((TextView) child.findViewById(ViewIds.officeAddressText)).getText().toString());
		child.findViewById(ViewIds.officeCallButton).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled as listed, P included, with no characters stripped.
		assertEquals("tel:01000000002P1", call.getDataString());
	}
}
