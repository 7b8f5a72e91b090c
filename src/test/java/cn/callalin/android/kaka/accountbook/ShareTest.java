package cn.callalin.android.kaka.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.share.oauth.ShareAuthorizer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static Share openFromMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_btn_share).performClick();
		return Robolectric.buildActivity(Share.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void sharesTheTextTellsAndCloses() {
		Share share = openFromMain();
		((EditText) share.findViewById(R.id.share_text)).setText("本月用车花费 300 元");
		share.findViewById(R.id.share_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShareAuthorizer.SHARED.contains("本月用车花费 300 元"));
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void refusedShareSaysSoAndStaysOpen() {
		Share share = openFromMain();
		((EditText) share.findViewById(R.id.share_text)).setText("");
		share.findViewById(R.id.share_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}
}
