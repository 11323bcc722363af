/*
 * Builds MainActivity through its full start-up lifecycle and prints its Application class, each
 * view under the content root, whether the newest dialog is showing, and which activity it
 * launched next. It asserts nothing, so it fails only when a lookup gives null: either no dialog
 * was shown or no activity was started.
 */
package demo;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as its launcher does, with Robolectric as the host, and prints what a person would see.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("Content view " + i + ": " + content.getChildAt(i));
        }
        System.out.println("Splash dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity also removes that intent from the shadow's queue, so a second
        // call would return the one after it.
        System.out.println("Started next: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
