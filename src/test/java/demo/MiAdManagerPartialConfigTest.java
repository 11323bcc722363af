/*
 * Attaches MiAdManager once, before the first test, with blank banner and interstitial ids, a
 * video id and no splash id. It records which workers that attach made from AdWorkerFactory's log,
 * then clears the log. Tests then check that only the missing key's type is skipped, that a reward
 * video still plays in full, and that each type whose load failed gets at most one new worker.
 */
package demo;

import android.app.Activity;
import android.view.Gravity;

import com.ue.mi.ad.MiAdManager;
import com.ue.mi.ad.miAdResult;
import com.xiaomi.ad.common.pojo.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static demo.AppStartTest.logs;
import static org.junit.Assert.assertEquals;

// MiAdManager's first attach in this JVM (surefire reuseForks=false) gets blank banner and
// interstitial ids and no "adSplid".
@RunWith(RobolectricTestRunner.class)
public class MiAdManagerPartialConfigTest {
    private static List<String> workersMadeByAttach;

    @Before
    public void attachFirst() throws Exception {
        if (workersMadeByAttach != null) return;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank id is not empty, so it gets a worker, whose loads then fail.
        MiAdManager.getInstance().attach(host, Gravity.BOTTOM, new JSONObject()
                .put("adBanid", " ").put("adIntid", " ").put("adVedid", "ved"));
        workersMadeByAttach = new ArrayList<>();
        // Copied before the clear below, so both tests can still see which workers the attach
        // made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdWorkerFactory")) workersMadeByAttach.add(item.msg);
        ShadowLog.clear();
    }

    @Test
    public void missingKeySkipsOnlyThatType() throws Exception {
        assertEquals(Arrays.asList("getAdWorker AD_BANNER", "getAdWorker AD_INTERSTITIAL",
                "getRewardVideoAdWorker AD_REWARDED_VIDEO"), workersMadeByAttach);
        // No adSplid means no splash worker, so this call must return without showing anything and
        // without throwing.
        MiAdManager.getInstance().showAd(AdType.AD_SPLASH, result -> { });
        List<miAdResult> results = new ArrayList<>();
        MiAdManager.getInstance().showAd(AdType.AD_REWARDED_VIDEO, results::add);
        assertEquals(Arrays.asList(miAdResult.OPEN, miAdResult.COMPLETE, miAdResult.REWARD, miAdResult.CLOSE), results);
    }

    @Test
    public void failedLoadReloadsOnceWithTheFallbackListener() throws Exception {
        for (AdType type : Arrays.asList(AdType.AD_BANNER, AdType.AD_INTERSTITIAL)) {
            // After the clear, the first showAd of a type logs exactly one getAdWorker and the
            // second logs none, so a failed type is reloaded only once.
            MiAdManager.getInstance().showAd(type, result -> { });
            assertEquals(1, logs("AdWorkerFactory", "getAdWorker " + type));
            MiAdManager.getInstance().showAd(type, result -> { });
            assertEquals(1, logs("AdWorkerFactory", "getAdWorker " + type));
        }
    }
}
