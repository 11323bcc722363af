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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static demo.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

// MiAdManager's first attach in this JVM (surefire reuseForks=false) gets a config with every ad id.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w470dp-h320dp-land")
public class MiAdManagerTest {
    private static Activity host;

    @Before
    public void attachFirst() throws Exception {
        if (host != null) return;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MiAdManager.getInstance().attach(host, Gravity.BOTTOM, new JSONObject(
                "{\"adBanid\":\"ban\",\"adIntid\":\"int\",\"adSplid\":\"spl\",\"adVedid\":\"ved\"}"));
    }

    private static ViewGroup strip() {
        ViewGroup content = host.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static List<View> decorChildren() {
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) children.add(decor.getChildAt(i));
        return children;
    }

    private static void assertShowsOneNewView(AdType type) throws Exception {
        List<View> before = decorChildren();
        MiAdManager.getInstance().showAd(type, result -> { });
        List<View> after = decorChildren();
        after.removeAll(before);
        assertEquals(1, after.size());
    }

    @Test
    public void bannerStripIsAsWideAsTheShorterSideAtTheGivenGravity() {
        ViewGroup strip = strip();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
        int width = host.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width, strip.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void bannerSplashAndInterstitialShow() throws Exception {
        ViewGroup banner = (ViewGroup) strip().getChildAt(0);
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
        MiAdManager.getInstance().showAd(AdType.AD_REWARDED_VIDEO, results::add);
        MiAdManager.getInstance().showAd(AdType.AD_REWARDED_VIDEO, results::add);
        List<miAdResult> one = Arrays.asList(miAdResult.OPEN, miAdResult.COMPLETE, miAdResult.REWARD, miAdResult.CLOSE);
        List<miAdResult> two = new ArrayList<>(one);
        two.addAll(one);
        assertEquals(two, results);
    }

    @Test
    public void jsRewardVideosRunTheirJsWhenComplete() {
        Robolectric.buildActivity(MainActivity.class).setup();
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
    public void attackBossVideoCallsBackToJsWithItsJson() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.showADAttackBoss("{\"boss\":1}");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logs("ExportJavaFunction", "CallBackToJS: demo.MainActivity. {\"boss\":1}"));
    }

    @Test
    public void mainActivityShowsTheBannerEvery20Seconds() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup banner = (ViewGroup) strip().getChildAt(0);
        View shown = banner.getChildAt(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        View first = banner.getChildAt(0);
        assertNotSame(shown, first);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotSame(first, banner.getChildAt(0));
    }
}
