/*
 * Exercises MiAdManager with every ad id on a landscape 470x320 dp screen. It covers banner strip
 * placement and width, moving the ads to another host, banner, splash and interstitial shows,
 * reward-video event order and preloading, the JS-triggered videos in MainActivity, and its
 * 20-second banner refresh. AdWorkerFactory's workers call back on the caller's thread and add a
 * new placeholder View on every show, so tests detect a show by comparing child views before and
 * after. The host activity is static and built once, and each test attaches to it again so state
 * left by an earlier test is replaced.
 */
package demo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ue.mi.ad.MiAdManager;
import com.ue.mi.ad.miAdResult;
import com.xiaomi.ad.common.pojo.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static demo.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

// MiAdManager is attached to host with every ad id before each test, and again after a MainActivity,
// which attaches its own config (no ids here).
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w470dp-h320dp-land")
public class MiAdManagerTest {
    /**
     * Every type has a non-blank id, so each worker's load succeeds and it becomes ready.
     */
    private static final String CONFIG = "{\"adBanid\":\"ban\",\"adIntid\":\"int\",\"adSplid\":\"spl\",\"adVedid\":\"ved\"}";
    private static Activity host;

    @Before
    public void attachHost() throws Exception {
        // One host serves the whole class; attaching again in each @Before moves MiAdManager back
        // to it even after a test attached elsewhere.
        if (host == null) host = Robolectric.buildActivity(Activity.class).setup().get();
        MiAdManager.getInstance().attach(host, Gravity.BOTTOM, new JSONObject(CONFIG));
    }

    /**
     * MainActivity attaches its own config, which has no ids, during setup, so attaching the host
     * afterwards restores a worker for every type.
     */
    private ActivityController<MainActivity> startMainActivity() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        attachHost();
        return main;
    }

    /**
     * The banner strip is the last child of the content root, added after the activity's own
     * views.
     */
    private static ViewGroup strip(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Splash and interstitial placeholders appear as new direct children of the host's decor view,
     * which is where this list looks.
     */
    private static List<View> decorChildren() {
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) children.add(decor.getChildAt(i));
        return children;
    }

    /**
     * Diffs the decor children around one showAd; exactly one added view means the ad was shown
     * once.
     */
    private static void assertShowsOneNewView(AdType type) throws Exception {
        List<View> before = decorChildren();
        MiAdManager.getInstance().showAd(type, result -> { });
        List<View> after = decorChildren();
        after.removeAll(before);
        assertEquals(1, after.size());
    }

    @Test
    public void bannerStripIsAsWideAsTheShorterSideAtTheGivenGravity() {
        ViewGroup strip = strip(host);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
        // With w470dp-h320dp-land the height is the shorter side, so the banner container's width
        // must equal heightPixels, here 320 dp in pixels.
        int width = host.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width, strip.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void attachToAnotherActivityMovesTheAdsThere() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // After this attach the banner container sits in other's strip, and a show must add its
        // placeholder there.
        MiAdManager.getInstance().attach(other, Gravity.BOTTOM, new JSONObject(CONFIG));
        ViewGroup banner = (ViewGroup) strip(other).getChildAt(0);
        MiAdManager.getInstance().showAd(AdType.AD_BANNER, result -> { });
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void bannerSplashAndInterstitialShow() throws Exception {
        ViewGroup banner = (ViewGroup) strip(host).getChildAt(0);
        // A child already exists before this showAd, so attach has shown a banner; a show removes
        // the old placeholder and adds a new one, so the count stays 1 while the child changes.
        View shown = banner.getChildAt(0);
        MiAdManager.getInstance().showAd(AdType.AD_BANNER, result -> { });
        assertEquals(1, banner.getChildCount());
        assertNotSame(shown, banner.getChildAt(0));
        assertShowsOneNewView(AdType.AD_SPLASH);
        // Not ready yet: it loads, and its listener shows it once loaded.
        assertShowsOneNewView(AdType.AD_INTERSTITIAL);
    }

    @Test
    public void rewardVideoReportsItsEventsAndPreloadsTheNext() throws Exception {
        List<miAdResult> results = new ArrayList<>();
        // Each showAd plays a whole video on this thread and reports four results. The second
        // works only because the worker was loaded again after the first, since show clears ready.
        MiAdManager.getInstance().showAd(AdType.AD_REWARDED_VIDEO, results::add);
        MiAdManager.getInstance().showAd(AdType.AD_REWARDED_VIDEO, results::add);
        List<miAdResult> one = Arrays.asList(miAdResult.OPEN, miAdResult.COMPLETE, miAdResult.REWARD, miAdResult.CLOSE);
        List<miAdResult> two = new ArrayList<>(one);
        two.addAll(one);
        assertEquals(two, results);
    }

    @Test
    public void jsRewardVideosRunTheirJsWhenComplete() throws Exception {
        startMainActivity();
        // Each of the four calls plays one video whose completion runs JS once, giving 4; showAD2
        // then adds two more runs, making 6.
        MainActivity.showAD("");
        MainActivity.showADBossItem("");
        MainActivity.showADSign("");
        MainActivity.showADByDoubleCoin("");
        shadowOf(getMainLooper()).idle();
        assertEquals(4, logs("ConchJNI", "RunJS: "));
        MainActivity.showAD2("");
        shadowOf(getMainLooper()).idle();
        assertEquals(6, logs("ConchJNI", "RunJS: "));
    }

    @Test
    public void attackBossVideoCallsBackToJsWithItsJson() throws Exception {
        startMainActivity();
        MainActivity.showADAttackBoss("{\"boss\":1}");
        shadowOf(getMainLooper()).idle();
        // The JSON argument must come back unchanged as the value of a JS callback for class
        // MainActivity.
        assertEquals(1, logs("ExportJavaFunction", "CallBackToJS: demo.MainActivity. {\"boss\":1}"));
    }

    @Test
    public void mainActivityShowsTheBannerEvery20SecondsUntilDestroyed() throws Exception {
        ActivityController<MainActivity> main = startMainActivity();
        ViewGroup banner = (ViewGroup) strip(host).getChildAt(0);
        View shown = banner.getChildAt(0);
        // Every 20 seconds of idle looper the banner placeholder must be replaced; after destroy,
        // another 20 seconds leave it as it was, so the repeating show must stop with the
        // activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        View first = banner.getChildAt(0);
        assertNotSame(shown, first);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        View last = banner.getChildAt(0);
        assertNotSame(first, last);
        main.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertSame(last, banner.getChildAt(0));
    }
}
