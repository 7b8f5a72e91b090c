/*
 * Covers the ZhiNanMain screens. The right arrow moves to the next product tab and retitles it.
 * The recommend button opens ZhiNanTuiJian for that product, and its question buttons show an
 * answer dialog. The questions button opens ZhiNanDetail on the matching tab, where switching tabs
 * swaps the list's groups and expanding one group collapses the other.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.R;

@RunWith(RobolectricTestRunner.class)
public class ZhiNanMainTest {

	@Test
	public void tabsRecommendAndAnswer() throws Exception {
		ZhiNanMain guide = openFromMain(R.id.main_btn_zhinan, ZhiNanMain.class);
		assertEquals("女性车主", text(guide, ViewIds.productTitle));
		// The screen opens on 女性车主, and one arrow click checks the second tab.
		guide.findViewById(ViewIds.rightArrow).performClick();
		assertTrue(((RadioButton) guide.findViewById(ViewIds.secondProductTab)).isChecked());
		assertEquals("新车新司机", text(guide, ViewIds.productTitle));

		guide.findViewById(ViewIds.recommendButton).performClick();
		ZhiNanTuiJian recommend = openNext(guide, ZhiNanTuiJian.class);
		// The recommend screen takes its title from the tab selected when the button was pressed.
		assertEquals("新车新司机", text(recommend, ViewIds.topTitleText));
		assertEquals("新车应该买哪些险？", text(recommend, ViewIds.questionButton1));
		recommend.findViewById(ViewIds.questionButton2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(ViewIds.answerText)).getText().toString().contains("100万"));
		dialog.findViewById(ViewIds.confirmButton).performClick();
		// The dismissal is posted, so the looper is idled before checking that the dialog is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void detailOpensOnItsTabWithOneGroupOpen() throws Exception {
		ZhiNanMain guide = openFromMain(R.id.main_btn_zhinan, ZhiNanMain.class);
		guide.findViewById(ViewIds.questionsButton).performClick();
		ZhiNanDetail detail = openNext(guide, ZhiNanDetail.class);
		assertTrue(((RadioButton) detail.findViewById(ViewIds.questionTab)).isChecked());
		ExpandableListView list = (ExpandableListView) detail.findViewById(ViewIds.guideList);
		// The question tab lists four groups; the insure tab, checked next, lists five.
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());

		((RadioButton) detail.findViewById(ViewIds.insureTab)).setChecked(true);
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		list.expandGroup(1);
		// Only one group stays expanded.
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
	}
}
