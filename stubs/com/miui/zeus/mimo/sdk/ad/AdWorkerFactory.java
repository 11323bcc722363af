// Stand-in for the Xiaomi ad SDK's worker factory (the ad service is not rebuilt here). Its workers
// call back at once on the caller's thread: a load with a blank ad id fails, else the worker becomes
// ready and reports loaded; a show of a ready worker puts a placeholder into the container, or
// plays a reward video through to its dismissal.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) throws Exception {
        Log.i("AdWorkerFactory", "getAdWorker " + type);
        return new Worker(context, container, listener, type, null);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType type) throws Exception {
        Log.i("AdWorkerFactory", "getRewardVideoAdWorker " + type);
        return new Worker(context, null, null, type, adId);
    }

    private static class Worker implements IAdWorker, IRewardVideoAdWorker {
        private final Context context;
        private final ViewGroup container;
        private final AdType type;
        private final String adId;
        private MimoAdListener listener;
        private boolean ready;
        private View shown;

        Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type, String adId) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
            this.adId = adId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void load() {
            load(adId);
        }

        @Override
        public void load(String id) {
            if (id == null || id.trim().isEmpty()) {
                listener.onAdFailed("no ad id");
                return;
            }
            ready = true;
            listener.onAdLoaded(1);
        }

        @Override
        public void loadAndShow(String id) {
            load(id);
            show();
        }

        @Override
        public void show() {
            if (!ready) return;
            ready = false;
            if (type == AdType.AD_REWARDED_VIDEO) {
                MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
                video.onAdPresent();
                video.onVideoStart();
                video.onVideoComplete();
                video.onStimulateSuccess();
                video.onAdDismissed();
                return;
            }
            container.removeView(shown);
            shown = new View(context);
            shown.setBackgroundColor(Color.rgb(200, 60, 60));
            container.addView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    type == AdType.AD_BANNER ? 150 : ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
        }
    }
}
