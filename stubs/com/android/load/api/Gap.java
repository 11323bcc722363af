// Stand-in for the third-party Gap SDK, which nothing here serves: each call logs that it happened.
package com.android.load.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Gap {
    public static void initSDK(Application application) {
        Log.i("Gap", "initSDK");
    }

    public static void init(Activity activity) {
        Log.i("Gap", "init " + activity.getClass().getName());
    }

    public static void onKillProcess(Activity activity) {
        Log.i("Gap", "onKillProcess");
    }
}
