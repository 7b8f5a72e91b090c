package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.kaka.accountbook.About;
import cn.callalin.android.kaka.accountbook.Main;
import cn.callalin.android.kaka.accountbook.R;

import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		HttpClientFactory.setProxy("127.0.0.1", server.port());
	}

	@After
	public void tearDown() {
		HttpClientFactory.clearProxy();
		server.stop();
	}

	/** Main, then About, then its feedback entry. */
	private static ActivityController<FeedBack> openFromAbout() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_btn_about).performClick();
		About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.about_btn_feedback).performClick();
		return Robolectric.buildActivity(FeedBack.class, shadowOf(about).getNextStartedActivity()).setup();
	}

	private static void submit(FeedBack back, String content, String phone) {
		((EditText) back.findViewById(ViewIds.feedbackContent)).setText(content);
		((EditText) back.findViewById(ViewIds.feedbackPhone)).setText(phone);
		back.findViewById(ViewIds.btnSubmit).performClick();
	}

	private static void waitForDialogClosed() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sendsFeedbackThenClearsAndCloses() throws Exception {
		FeedBack back = openFromAbout().get();
		submit(back, "刹车有异响", "13800000000");
		waitForDialogClosed();
		assertEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(back.isFinishing());
		assertEquals("", back.contentEdit.getText().toString());
		Map<String, String> sent = server.feedbacks().get(0);
		assertEquals("刹车有异响", sent.get("content"));
		assertEquals("13800000000", sent.get("phone"));
	}

	@Test
	public void refusesEmptyContentAndShortPhone() {
		FeedBack back = openFromAbout().get();
		submit(back, " ", "13800000000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		submit(back, "刹车有异响", "1380000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks().isEmpty());
		assertFalse(back.isFinishing());
	}

	@Test
	public void serverDownKeepsTheFormAcrossPauses() throws Exception {
		server.stop();
		ActivityController<FeedBack> controller = openFromAbout();
		submit(controller.get(), "刹车有异响", "13800000000");
		waitForDialogClosed();
		assertNotEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(controller.get().isFinishing());
		controller.pause().stop().destroy();
		FeedBack again = Robolectric.buildActivity(FeedBack.class).setup().get();
		assertEquals("刹车有异响", again.contentEdit.getText().toString());
		assertEquals("13800000000", again.phoneEdit.getText().toString());
	}
}
