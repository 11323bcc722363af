/*
 * Drives MainActivity under Robolectric with the config as shipped, which gives MiAdManager no ad
 * workers. It covers the splash, the update check, the network-settings dialog, forwarding of
 * engine lifecycle calls, reward-video calls with no ads, the exit dialog and the share button.
 * Each test gets its own controller: start runs the full lifecycle, and the engine test also uses
 * the controller before it is started. The dialog helpers idle the main looper so that posted work
 * has run before the asserts. Most results are read from counts of log lines under the engine and
 * SDK tags.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import layaair.game.config.config;

import static android.os.Looper.getMainLooper;
import static demo.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The app as shipped: its ad config holds no ids, so MiAdManager has no ad workers.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new controller per test instance; calling get() before setup() gives an activity whose
     * onCreate has not run.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private MainActivity start() {
        return controller.setup().get();
    }

    /**
     * Runs pending main-looper tasks first, then takes the most recent AlertDialog and fails
     * unless it is showing.
     */
    private static AlertDialog shownDialog() {
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The AlertDialog button handler posts the listener call and the dismiss to the main looper,
     * so idling lets both run before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void splashIsAFullScreenDialogWithTheLogo() {
        start();
        SplashDialog splash = MainActivity.mSplashDialog;
        assertTrue(splash.isShowing());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(((ImageView) content.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void updateCheckRunsAutoUpdateWhenConfigDiffersAndAgainOnResult() {
        MainActivity activity = start();
        config.GetInstance().init(new ByteArrayInputStream("=changed".getBytes()));
        final int[] answer = {0};
        activity.checkApkUpdate(activity, value -> answer[0] = value);
        // AutoUpdateAPK answers 1 through the callback inside its constructor, so answer is
        // already set when checkApkUpdate returns.
        assertEquals(1, answer[0]);
        assertEquals(1, logs("AutoUpdateAPK", "no update server: no update"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        Object engineView = content.getChildAt(0);
        // Handling the update result runs the update check a second time and, as the last assert
        // requires, puts a new engine view at content child 0.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        assertEquals(2, logs("AutoUpdateAPK", "no update server: no update"));
        assertNotSame(engineView, content.getChildAt(0));
    }

    @Test
    public void networkDialogOpensSettingsForResultOrCloses() {
        MainActivity activity = start();
        // Consumes the intent queued at start-up, so the later lookup returns the settings request
        // started by the positive button.
        shadowOf(activity).getNextStartedActivityForResult(); // the welcome screen
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        // The positive button must start settings for a result carrying the request code passed
        // in, and must not finish the activity.
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.AR_CHECK_UPDATE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.isFinishing());

        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        AlertDialog dialog = shownDialog();
        // The negative button must dismiss the dialog and finish the activity.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineLifecycleFollowsTheActivityOnlyOnceLoaded() {
        // This activity never ran onCreate, so it has no engine; resume, pause and destroy must
        // not reach one, and no GameEngine line may appear.
        MainActivity notLoaded = controller.get();
        notLoaded.onResume();
        notLoaded.onPause();
        notLoaded.onDestroy();
        assertEquals(0, ShadowLog.getLogsForTag("GameEngine").size());

        // setup's resume logs the first onResume; pause, then stop and destroy, must each forward
        // exactly once.
        start();
        assertEquals(1, logs("GameEngine", "onResume"));
        controller.pause();
        assertEquals(1, logs("GameEngine", "onPause"));
        controller.stop().destroy();
        assertEquals(1, logs("GameEngine", "onDestroy"));
    }

    @Test
    public void rewardVideosWithoutAdsShowAnErrorToast() {
        start();
        MainActivity.showAD("reward");
        MainActivity.showADAttackBoss("{\"boss\":1}");
        // Idling runs any toasts the two calls posted; with no workers each call shows one toast
        // and neither runs JS nor calls back to JS.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, ShadowLog.getLogsForTag("ConchJNI").size());
        assertEquals(0, ShadowLog.getLogsForTag("ExportJavaFunction").size());
    }

    @Test
    public void exitDialogCancelKeepsTheGame() {
        MainActivity activity = start();
        MainActivity.gameExit();
        AlertDialog dialog = shownDialog();
        // Cancelling must leave the activity running and must not reach Gap.onKillProcess, which
        // would log under the Gap tag.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(0, logs("Gap", "onKillProcess"));
    }

    @Test
    public void shareButtonRunsJs() {
        start();
        MainActivity.showShareBtn();
        // logs matches the whole message, so the count is 1 only if the script handed to RunJS is
        // empty.
        assertEquals(1, logs("ConchJNI", "RunJS: "));
    }
}
