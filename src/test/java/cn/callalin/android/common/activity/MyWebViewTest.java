/*
 * Opens MyWebView with the URL and title extras and walks its controls in turn. It covers the
 * first load, a reload after the page finished, the stop icon shown on reload, a download handed
 * to an ACTION_VIEW intent, the asset error page after a host lookup error, and the back button
 * finishing the screen. The WebViewClient and DownloadListener are taken from the shadow and
 * called directly, because Robolectric's WebView does not fetch pages itself.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
	private static final String URL = "http://ad.portal.example/driver-assit/android/app1.htm";

	@Test
	public void loadsReloadsShowsErrorPageHandsDownloadsOnAndExits() throws Exception {
		// As LocationHelper.openWebView sends it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class)
				.putExtra("__intent_url__", URL).putExtra("__intent_title__", "推荐应用一");
		MyWebView web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		assertEquals("推荐应用一", ((TextView) web.findViewById(ViewIds.webTitle)).getText().toString());
		ShadowWebView page = shadowOf(web.webView);
		// The first load may happen after setup returns, so the test polls for it.
		waitFor(() -> page.getLastLoadedUrl() != null);
		assertEquals(URL, page.getLastLoadedUrl());

		// The page is marked finished before the click. The click must then call reload exactly
		// once and switch the button's background to btnStop.
		page.getWebViewClient().onPageFinished(web.webView, URL);
		web.reloadButton.performClick();
		assertEquals(1, page.getReloadInvocations());
		assertEquals(DrawableIds.btnStop, shadowOf(web.reloadButton.getBackground()).getCreatedFromResId());

		// The WebView does not fetch a package download itself; the same URL is opened with
		// ACTION_VIEW.
		page.getDownloadListener().onDownloadStart("http://ad.portal.example/app1.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ad.portal.example/app1.apk", browser.getDataString());

		// A host lookup error replaces the page with the bundled error page.
		page.getWebViewClient().onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "", URL);
		assertEquals("file:///android_asset/data/error_page/error.htm", page.getLastLoadedUrl());
		web.backButton.performClick();
		// The looper is idled so that any work posted by the back click runs before finishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web.isFinishing());
	}
}
