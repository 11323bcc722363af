/*
 * Checks app start-up end to end under Robolectric. The Application subclass initialises both
 * SDKs. MainActivity builds a full-screen window, the engine view, the welcome screen, the splash
 * and a bottom banner strip, and the welcome button closes its screen. Assertions count log lines
 * by tag and exact message, so they are tied to the wording those calls log. The logs helper is
 * shared with the other test classes in this package.
 */
package demo;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrorix.xiaoji2.mi.R;
import com.ue.mi.ad.MiAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Runs in its own JVM (surefire reuseForks=false): no other test class's ad workers are in MiAdManager here.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Counts entries logged under tag whose message equals msg exactly, so a message with extra
     * text after it is not counted.
     */
    static long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void appStartInitsGapAndRetriesAFailedAdSdkInitOnce() {
        // Robolectric creates the manifest's Application before the test body runs, so its
        // onCreate and the SDK init calls have already logged.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(1, logs("Gap", "initSDK"));
        // The shipped app id is empty: the SDK init fails, is retried once with it, and stops.
        assertEquals(2, logs("MimoSdk", "init appId="));

        // Clearing first makes the next count cover only this explicit init; a non-empty id makes
        // MimoSdk report success, so there is no retry and exactly one line.
        ShadowLog.clear();
        MiAdManager.getInstance().init(app, "app", false);
        assertEquals(1, logs("MimoSdk", "init appId=app"));
    }

    @Test
    public void mainScreenStartsEngineWelcomeSplashAndBannerStrip() {
        // setup() drives create, start and resume, so everything MainActivity does on launch has
        // run before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The engine logs its thread mode and options in game_plugin_init, so this line pins both
        // the mode MainActivity picks and the options it sets.
        assertEquals(1, logs("GameEngine", "init threadMode=3 options={=}"));
        assertEquals(1, logs("Gap", "init demo.MainActivity"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the engine's plain View and child 1 is the banner strip, a LinearLayout
        // pinned to the bottom that holds a single banner container.
        assertEquals(View.class, content.getChildAt(0).getClass());
        LinearLayout strip = (LinearLayout) content.getChildAt(1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
        assertEquals(1, strip.getChildCount());
    }

    @Test
    public void welcomeScreenShowsImageAndItsButtonClosesIt() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(((ImageView) welcome.findViewById(R.id.loginImg)).getDrawable());
        Button open = welcome.findViewById(R.id.btn_opengame);
        assertTrue(open.getText().length() > 0);
        // performClick runs the listener set in onCreate synchronously, so finish has been called
        // by the next line.
        open.performClick();
        assertTrue(welcome.isFinishing());
    }
}
