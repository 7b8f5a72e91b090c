/*
 * Exercises the FeedBack form, reached from Main through About. submit fills the content and phone
 * fields and presses submit. The tests check the feedback the stub server received, the toasts for
 * rejected input, and that an unsent form survives the activity being destroyed and rebuilt. A
 * test stops the ServerRule stub to simulate an unreachable server.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.startNext;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitForDialogsClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.ViewIds;
import cn.callalin.android.kaka.accountbook.About;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;
import cn.callalin.android.kaka.accountbook.R;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/** Main, then About, then its feedback entry. */
	private static ActivityController<FeedBack> openFromAbout() {
		About about = openFromMain(R.id.main_btn_about, About.class);
		about.findViewById(R.id.about_btn_feedback).performClick();
		return startNext(about, FeedBack.class);
	}

	private static void submit(FeedBack feedback, String content, String phone) {
		((EditText) feedback.findViewById(ViewIds.feedbackContent)).setText(content);
		((EditText) feedback.findViewById(ViewIds.feedbackPhone)).setText(phone);
		feedback.findViewById(ViewIds.btnSubmit).performClick();
	}

	@Test
	public void sendsFeedbackThenClearsAndCloses() throws Exception {
		FeedBack feedback = openFromAbout().get();
		submit(feedback, "刹车有异响", "13800000000");
		// Waiting until dialogs close lets the send finish before the toast, the finishing state
		// and the cleared content field are checked.
		waitForDialogsClosed();
		assertEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		assertEquals("", feedback.contentEdit.getText().toString());
		Map<String, String> sent = server.get().feedbacks().get(0);
		assertEquals("刹车有异响", sent.get("content"));
		assertEquals("13800000000", sent.get("phone"));
	}

	@Test
	public void refusesEmptyContentAndShortPhone() {
		FeedBack feedback = openFromAbout().get();
		// Content of a single space counts as empty, so the content is checked after trimming.
		submit(feedback, " ", "13800000000");
		// Validation toasts are posted through the main looper, so it is idled before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the phone check, while the 11-digit number used elsewhere passes.
		submit(feedback, "刹车有异响", "1380000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
		// Neither rejected submit reaches the server, and the form stays open.
		assertTrue(server.get().feedbacks().isEmpty());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void serverDownKeepsTheFormAcrossPauses() throws Exception {
		server.get().stop();
		ActivityController<FeedBack> controller = openFromAbout();
		submit(controller.get(), "刹车有异响", "13800000000");
		waitForDialogsClosed();
		// A failed send must not show the success toast or finish the form.
		assertNotEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(controller.get().isFinishing());
		// Destroying the first instance and building a fresh one still shows the content and
		// phone, so the unsent form is kept outside the activity instance.
		controller.pause().stop().destroy();
		FeedBack again = Robolectric.buildActivity(FeedBack.class).setup().get();
		assertEquals("刹车有异响", again.contentEdit.getText().toString());
		assertEquals("13800000000", again.phoneEdit.getText().toString());
	}
}
