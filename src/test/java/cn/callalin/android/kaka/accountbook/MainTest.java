package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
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
import cn.callalin.android.common.activity.SoftwareRecommend;
import cn.callalin.android.common.activity.ZhiNanMain;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.CategoryItem;
import cn.callalin.android.kaka.accountbook.ui.EmbedPieChartView;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		EditRecordTest.resetDatabase();
		// Main's notice check goes to the stub server.
		server = StubServer.start(0);
		HttpClientFactory.setProxy("127.0.0.1", server.port());
	}

	@After
	public void stopServer() {
		HttpClientFactory.clearProxy();
		server.stop();
	}

	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static void addRecord(Main main, String type, String... keys) {
		main.findViewById(R.id.main_btn_add).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		EditRecord editor = Robolectric.buildActivity(EditRecord.class, intent).setup().get();
		EditRecordTest.enter(editor, type, keys);
		editor.findViewById(R.id.edit_record_btn_save).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void showsMonthTotalAndPieOfRecordsAdded() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		addRecord(main, "加油", "3", "0", "0");
		addRecord(main, "洗车", "1", "0", "0");
		assertEquals(400, EditRecordTest.monthSum(), 0.001);

		controller.pause().resume();
		for (int i = 0; i < 200 && !"400.00".equals(text(main, R.id.main_spend)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("400.00", text(main, R.id.main_spend));
		assertEquals(LocationHelper.formatDate(new Date(), "yyyy年MM月"), text(main, R.id.main_month));
		Field field = EmbedPieChartView.class.getDeclaredField("items");
		field.setAccessible(true);
		List<?> slices = (List<?>) field.get(main.pieChart);
		assertEquals(2, slices.size());
		int degrees = 0;
		for (Object slice : slices) {
			CategoryItem item = (CategoryItem) slice;
			degrees += item.getSortOrder();
			assertEquals("加油".equals(item.getName()) ? 270 : 90, item.getSortOrder());
		}
		assertEquals(360, degrees);
	}

	@Test
	public void entriesOpenTheirScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int[] ids = { R.id.main_btn_list, R.id.main_pie, R.id.main_btn_chexian, R.id.main_btn_zhinan,
				R.id.main_btn_daijia, R.id.main_btn_jptj, R.id.main_btn_share, R.id.main_btn_about,
				R.id.main_btn_jiaoguanju };
		Class<?>[] screens = { ExpenseList.class, ExpenseChart.class, CheXianMain.class, ZhiNanMain.class,
				DaiJiaMain.class, SoftwareRecommend.class, Share.class, About.class, JiaoGuanJuInfo.class };
		Intent intent = null;
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		assertEquals("北京", intent.getStringExtra("__city_name__"));
	}
}
