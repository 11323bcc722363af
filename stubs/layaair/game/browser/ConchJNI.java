// Stand-in for the LayaAir engine's JS bridge: no JS engine runs here, so it logs the script.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.i("ConchJNI", "RunJS: " + js);
    }
}
