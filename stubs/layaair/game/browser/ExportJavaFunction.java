// Stand-in for the LayaAir engine's Java-to-JS callback: no JS engine runs here, so it logs the call.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> clazz, String method, Object value) {
        Log.i("ExportJavaFunction", "CallBackToJS: " + clazz.getName() + "." + method + " " + value);
    }
}
