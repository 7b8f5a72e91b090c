/*
 * Checks Main's month summary and its entry buttons. Records are added through Main's add button
 * and the real EditRecord. Main is then paused and resumed, and the test waits for its total,
 * month and pie slices, which it reads from EmbedPieChartView's private items field. The entry
 * test taps each button in turn and checks the screen started, then walks the 交管局 city pick
 * through SelectCity, including a cancelled pick.
 */
package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.pickOfficesCity;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.text;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import cn.callalin.android.common.activity.CheXianMain;
import cn.callalin.android.common.activity.DaiJiaMain;
import cn.callalin.android.common.activity.JiaoGuanJuInfo;
import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.activity.SoftwareRecommend;
import cn.callalin.android.common.activity.ZhiNanMain;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;
import cn.callalin.android.kaka.accountbook.data.CategoryItem;
import cn.callalin.android.kaka.accountbook.ui.EmbedPieChartView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/** Main's notice check goes to the stub server. */
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		freshDatabase();
	}

	private static void addRecord(Main main, String type, String... keys) {
		main.findViewById(R.id.main_btn_add).performClick();
		// openNext also checks that the add button started EditRecord.
		EditRecord editor = openNext(main, EditRecord.class);
		EditRecordTest.enter(editor, type, keys);
		editor.findViewById(R.id.edit_record_btn_save).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void showsMonthTotalAndPieOfRecordsAdded() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// 加油 300 and 洗车 100: 400 in all.
		addRecord(main, "加油", "3", "0", "0");
		addRecord(main, "洗车", "1", "0", "0");
		assertEquals(400, EditRecordTest.monthSum(), 0.001);

		// Main is paused and resumed, as when returning from the editor, before its total is
		// awaited.
		controller.pause().resume();
		waitFor(() -> "400.00".equals(text(main, R.id.main_spend)));
		assertEquals("400.00", text(main, R.id.main_spend));
		assertEquals(LocationHelper.formatDate(new Date(), "yyyy年MM月"), text(main, R.id.main_month));
		// items is private, so it is read by reflection; renaming that field breaks this test.
		Field field = EmbedPieChartView.class.getDeclaredField("items");
		field.setAccessible(true);
		List<?> slices = (List<?>) field.get(main.pieChart);
		assertEquals(2, slices.size());
		int degrees = 0;
		for (Object slice : slices) {
			CategoryItem item = (CategoryItem) slice;
			degrees += item.getExpenseDegree();
			// 300 of 400 is 270 degrees and 100 of 400 is 90, adding up to 360.
			assertEquals("加油".equals(item.getName()) ? 270 : 90, item.getExpenseDegree());
		}
		assertEquals(360, degrees);
	}

	@Test
	public void entriesOpenTheirScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// ids and screens pair by index; the pie, for one, opens ExpenseChart.
		int[] ids = { R.id.main_btn_list, R.id.main_pie, R.id.main_btn_chexian, R.id.main_btn_zhinan,
				R.id.main_btn_daijia, R.id.main_btn_jptj, R.id.main_btn_share, R.id.main_btn_about };
		Class<?>[] screens = { ExpenseList.class, ExpenseChart.class, CheXianMain.class, ZhiNanMain.class,
				DaiJiaMain.class, SoftwareRecommend.class, Share.class, About.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}

		// 交管局: the weizhang cities are picked from, the pick is kept and its offices open.
		Intent picker = pickOfficesCity(main, 1);
		assertEquals(SelectCity.class.getName(), picker.getComponent().getClassName());
		// 2 is only the fallback when the extra is absent, so this proves the extra was set to 1.
		assertEquals(1, picker.getIntExtra("__city_data_type__", 2));
		assertEquals("北京", picker.getStringExtra("__selected_key__"));
		Intent offices = shadowOf(main).getNextStartedActivity();
		assertEquals(JiaoGuanJuInfo.class.getName(), offices.getComponent().getClassName());
		assertEquals("上海", offices.getStringExtra("__city_name__"));
		// The pick is saved as currentCity in setting.db, so the next picker opens with 上海
		// selected.
		assertEquals("上海", main.getSharedPreferences("setting.db", Context.MODE_PRIVATE).getString("currentCity", null));

		main.findViewById(R.id.main_btn_jiaoguanju).performClick();
		picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("上海", picker.getStringExtra("__selected_key__"));
		// Back without a pick: the picker stays the last screen started.
		shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertEquals(SelectCity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
