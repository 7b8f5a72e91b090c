/*
 * Runs the update and notice checks against the ServerRule stub through the real screens.
 * openAbout goes from Main to About, and check presses the update button and returns the prompt
 * dialog. settle idles the main looper and joins the update package's threads, so each network
 * round trip ends before the assertions. setUp clears the two singletons and gives the network
 * provider a last known location before each test. The tests cover the up-to-date toast, a new app
 * version, data updates with and without a site, a refused second check, downloaded data replacing
 * the asset and earlier downloads, and notices shown once each.
 */
package cn.callalin.android.common.update;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.openNext;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.kaka.accountbook.About;
import cn.callalin.android.kaka.accountbook.AppTestSupport.ServerRule;
import cn.callalin.android.kaka.accountbook.Main;
import cn.callalin.android.kaka.accountbook.R;
import stub.StubServer.Release;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The singletons keep the former test's state; this test's application starts afresh.
        for (Class<?> c : new Class<?>[] { UpdateManager.class, NoticeManager.class }) {
            // The field must exist under exactly this name; otherwise getDeclaredField throws
            // NoSuchFieldException and setUp fails.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A last known fix lets the notice check's location lookup answer at once.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With the provider disabled, no live updates arrive; only the stored location at 39.9,
        // 116.4 is available.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Main, then its About entry, as the user goes. */
    private static Activity openAbout() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Settling here lets the work Main starts on opening finish first, so its toasts and
        // dialogs are not confused with the test's.
        settle();
        main.findViewById(R.id.main_btn_about).performClick();
        return openNext(main, About.class);
    }

    /** Runs the main looper and waits for the update package's threads until all is done. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Threads are matched by the runtime class name of the Thread object, so only Thread
        // subclasses declared in UpdateManager's package are joined. Each join waits at most 60
        // seconds.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(UpdateManager.class.getPackage().getName())) {
                t.join(60000);
            }
        }
        // A second idle runs the callbacks those threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks About's "check for updates" and returns the last dialog when it is an AlertDialog still showing, else null. */
    private static AlertDialog check(Activity about) throws InterruptedException {
        about.findViewById(R.id.about_btn_update).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An outcome that shows only a toast leaves no AlertDialog showing, so check returns null,
        // as sameVersionIsTheLatest expects.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        // A release equal to the local version gives no dialog, only the latest-version toast.
        server.get().setRelease(new Release("1.0.0.0"));
        assertNull(check(openAbout()));
        assertEquals("当前版本已经是最新版！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAppVersionPromptsAndOpensItsAddress() throws Exception {
        Release release = new Release("1.1.0.0");
        release.notes = "新功能";
        server.get().setRelease(release);
        Activity about = openAbout();
        AlertDialog prompt = check(about);
        // The prompt's message is the release notes followed by a newline.
        assertEquals("新功能\n", message(prompt));
        // Confirming a newer app version opens an ACTION_VIEW intent for an archive address that
        // contains the version 1.1.0.0.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://update.callalin.example/data/1.1.0.0.zip", view.getDataString());
    }

    @Test
    public void dataUpdateWithSiteOffersTheSite() throws Exception {
        Release release = new Release("1.0.0.3");
        // Flag 0K on a 1.0.0.x release takes the data-update path. With a site set, the message
        // ends with the site, and confirming opens it.
        release.flag = "0K";
        release.site = "http://www.callalin.example";
        server.get().setRelease(release);
        Activity about = openAbout();
        AlertDialog offer = check(about);
        assertTrue(message(offer).endsWith("http://www.callalin.example"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.callalin.example", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void dataUpdatePromptsForTheDownloadAndCancelWithoutSiteEnds() throws Exception {
        Release release = new Release("1.0.0.3");
        release.flag = "0K";
        server.get().setRelease(release);
        Activity about = openAbout();
        AlertDialog prompt = check(about);
        assertNotNull(prompt);
        // Cancelling closes the download prompt. Because no dialog follows, the latest dialog is
        // still the prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "NULL" is no site: nothing is offered after the cancel.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void secondCheckWhileOneRunsIsRefusedAndNetworkErrorIsReported() throws Exception {
        Activity about = openAbout();
        // Port 0 takes a free port, and backlog 1 is enough for the single connection. The socket
        // accepts but never answers, so the first check stays in progress.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Routing the client through this socket as a proxy sends the update request to it.
        HttpClientFactory.setProxy("127.0.0.1", silent.getLocalPort());
        about.findViewById(R.id.about_btn_update).performClick();
        // accept blocks until the first check connects, so the second click is certain to land
        // while the first check is running.
        Socket first = silent.accept(); // the check now waits for the server's answer
        about.findViewById(R.id.about_btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前正在下载更新，请稍侯再试！", ShadowToast.getTextOfLatestToast());
        // Closing both sockets makes the waiting request fail, and settle lets that failure
        // surface as the network-error toast.
        silent.close();
        first.close();
        settle();
        assertEquals("网络连接错误，更新失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataDownloadReplacesTheFormerDataAndIsReadInsteadOfTheAsset() throws Exception {
        Activity about = openAbout();
        // Installs a release whose only file is brand_name.txt with two lines.
        download(about, "1.0.0.5", "A\n奥迪\n");
        UpdateConfig state = UpdateManager.getInstance().getState();
        // The stored description file's name is kept so the next download can be shown to remove
        // it.
        String firstDesc = state.getUpdateConfigFile();
        assertNotNull(DataUtils.findStoredFile(firstDesc));
        // readAssetLines now returns the downloaded lines instead of the bundled asset, and the
        // local version becomes 1.0.0.5.
        assertEquals(Arrays.asList("A", "奥迪"), DataUtils.readAssetLines("data/car/brand_name.txt"));
        assertEquals("1.0.0.5", UpdateManager.getInstance().getLocalVersion());

        download(about, "1.0.0.6", "B\n宝马\n");
        assertNotNull(DataUtils.findStoredFile(state.getUpdateConfigFile()));
        // The second download deletes the first description file and the version-prefixed copy.
        // That copy's name, 1_0_0_5_data_car_brand_name.txt, is the version and path with dots and
        // slashes turned into underscores.
        assertNull(DataUtils.findStoredFile(firstDesc));
        assertNull(DataUtils.findStoredFile("1_0_0_5_data_car_brand_name.txt"));
        assertEquals(Arrays.asList("B", "宝马"), DataUtils.readAssetLines("data/car/brand_name.txt"));
    }

    private void download(Activity about, String version, String brands) throws Exception {
        Release release = new Release(version);
        release.files.put("data/car/brand_name.txt", brands.getBytes(UTF_8));
        server.get().setRelease(release);
        // check must return a prompt here. Confirming it starts the download, and settle waits for
        // it to finish before the success toast is read.
        check(about).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("下载更新成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeIsShownOnceAndItsIdSentBack() throws Exception {
        server.get().addNotice(0, "公告", "新服务上线", "http://www.callalin.example/news");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        // The notice dialog appears only after a delay on the main looper, so three seconds of
        // looper time are run after the network threads end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新服务上线", message(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the notice opens its link.
        assertEquals("http://www.callalin.example/news", shadowOf(main).getNextStartedActivity().getDataString());

        // Next start: the server is asked for notices after id 1 and has none.
        Robolectric.buildActivity(Main.class).setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No new dialog appeared: the latest is still the first notice.
        assertSame(notice, ShadowDialog.getLatestDialog());

        // The second notice has HTML text and an empty link. Its dialog shows a custom view whose
        // first child is a WebView instead of a plain message.
        server.get().addNotice(1, "活动", "<b>优惠</b>", "");
        Robolectric.buildActivity(Main.class).setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.custom) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The page names its charset, so its Chinese text reads as written.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("text/html; charset=utf-8", shadowOf(page).getLastLoadData().mimeType);
    }
}
