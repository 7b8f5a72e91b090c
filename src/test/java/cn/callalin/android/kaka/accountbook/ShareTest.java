package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.share.oauth.ShareAuthorizer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Opens Share from Main and sends the text. */
	private static Share send(String text) {
		Share share = openFromMain(R.id.main_btn_share, Share.class);
		((EditText) share.findViewById(R.id.share_text)).setText(text);
		share.findViewById(R.id.share_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return share;
	}

	@Test
	public void sharesTheTextTellsAndCloses() {
		Share share = send("本月用车花费 300 元");
		assertTrue(ShareAuthorizer.SHARED.contains("本月用车花费 300 元"));
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void refusedShareSaysSoAndStaysOpen() {
		Share share = send("");
		assertEquals("分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}
}
