/*
 * Runs the Mimo ad SDK for banner, interstitial, splash and rewarded video ads from one
 * process-wide singleton. init starts the SDK, with one more init attempt if the first fails.
 * attach binds an activity, builds the view containers, creates the listeners and creates a worker
 * for each ad type whose id is in the JSON config. showAd later shows a type. For banner,
 * interstitial and splash, a failure in the primary listener makes a new worker with a fallback
 * listener, and the fallback does not retry. Rewarded video events go to the caller through
 * AdResultCallback.
 */
package com.ue.mi.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * mi 广告管理
 *
 */
public class MiAdManager {
	/**
	 * Created eagerly. The constructor is private, so getInstance is the only way to reach it.
	 */
	private static MiAdManager instance = new MiAdManager();
	private Activity activity;
	private JSONObject adConfig;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Handler delayHandler = new Handler(Looper.getMainLooper());
	/**
	 * True once attach has built containers for the current activity. Passing a different activity
	 * resets it.
	 */
	private boolean initialized = false;
	private boolean debugLog = false;
	private String logTag = "miAd";

	//banner
	private IAdWorker bannerAdWorker;
	/**
	 * Each ad type has two listeners. The primary one goes on the first worker, and the fallback
	 * one goes on the replacement worker made when the first fails.
	 */
	private MimoAdListener bannerListener;
	private MimoAdListener bannerFallbackListener;

	//interstitial
	private IAdWorker interstitialAdWorker;
	private MimoAdListener interstitialListener;
	private MimoAdListener interstitialFallbackListener;

	//splash
	private IAdWorker splashAdWorker;
	private MimoAdListener splashListener;
	private MimoAdListener splashFallbackListener;

	/**
	 * The banner sits in a strip laid over the activity content. Interstitial and splash both use
	 * the window's decor view.
	 */
	private LinearLayout bannerContainer;
	private ViewGroup interstitialContainer;
	private ViewGroup splashContainer;

	//video
	private IRewardVideoAdWorker rewardVideoAdWorker;
	private boolean rewardVideoLoaded;

	/**
	 * Read from the config in loadAds. Each is null when its key is absent.
	 */
	private String bannerAdId = null;
	private String interstitialAdId = null;
	private String splashAdId = null;
	private String rewardAdId = null;


	public static MiAdManager getInstance() {
		return instance;
	}

	private MiAdManager() {
	}

	/**
	 * The debug flag only controls whether log writes to Logcat.
	 */
	public void init(Application application, String appId, boolean debug) {
		this.debugLog = debug;

		MimoSdk.init(application, appId, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
			@Override
			public void onSdkInitSuccess() {}

			@Override
			public void onSdkInitFailed() {
				// On the first failure there is exactly one more init, and its listener ignores
				// both outcomes.
				MimoSdk.init(application, appId, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
					@Override
					public void onSdkInitSuccess() {}

					@Override
					public void onSdkInitFailed() {}
				});
			}
		});
	}
	/**
	 * Only the first call for an activity builds the containers and loads ads, because the early
	 * return also skips the listener and load steps below. A later call for the same activity only
	 * swaps the config that the listeners read afterwards; a new activity gets it all again.
	 */
	public void attach(Activity activity,int gravity,JSONObject adConfig) {
		try {
			// The flag survives only when the same activity is passed again. For example,
			// attach(A) then attach(B) clears it and rebuilds everything for B.
			this.initialized = this.initialized && this.activity == activity;
			this.activity = activity;
			this.adConfig = adConfig;
			if (this.initialized) {
				return;
			}
			this.initialized = true;
			WindowManager windowManager = (WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Uses the shorter screen side, so the banner width matches the portrait width even in
			// landscape. For example, 1920x1080 gives 1080.
			int width = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
			LinearLayout linearLayout = new LinearLayout(this.activity);
			// The caller's gravity places this strip, e.g. at the top or bottom.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.setGravity(Gravity.CENTER);
			layoutParams.gravity = gravity;
			// addContentView lays the strip over the existing content instead of replacing it.
			this.activity.addContentView(linearLayout, layoutParams);
			this.bannerContainer = new LinearLayout(this.activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(this.bannerContainer, params);
			this.interstitialContainer = (ViewGroup)this.activity.getWindow().getDecorView();
			this.splashContainer = (ViewGroup)this.activity.getWindow().getDecorView();
		} catch (Throwable t) {
		}
		// Runs after the try even if view setup threw, because the catch swallows every Throwable.
		// Only the early return above skips these steps.
		this.createPrimaryListeners();
		this.createFallbackListeners();
		this.loadAds(activity);
	}
	/**
	 * Banner and splash load and show in one step. An interstitial that is not ready only starts
	 * loading, and the show happens in its onAdLoaded. A type whose id was absent has a null
	 * worker, and its show does nothing.
	 */
	public void showAd(AdType adType, AdResultCallback callback) throws Exception {
		switch (adType) {
			case AD_BANNER: { if (bannerAdWorker != null) bannerAdWorker.loadAndShow(bannerAdId); break; }
			case AD_INTERSTITIAL: {
				// A missing interstitial id leaves the worker null, so the request is dropped with
				// no callback.
				if (interstitialAdWorker == null) break;
				if (!interstitialAdWorker.isReady())  {
					interstitialAdWorker.load(interstitialAdId);
				} else {
					interstitialAdWorker.show();
				}
				break;
			}
			case AD_SPLASH: { if (splashAdWorker != null) splashAdWorker.loadAndShow(splashAdId); break; }
			case AD_REWARDED_VIDEO: {
				if (rewardVideoAdWorker != null) {
					// Each call installs a new listener so that this call's callback gets the
					// results. This replaces the listener with the empty callback set in
					// loadRewardVideo.
					rewardVideoAdWorker.setListener(new RewardVideoListener(rewardVideoAdWorker, rewardVideoLoaded, callback));
					if (!rewardVideoAdWorker.isReady()) {
						rewardVideoAdWorker.load();
					} else {
						rewardVideoAdWorker.show();
					}
				} else {
					// With no rewarded worker, the caller gets ERROR at once.
					callback.result(miAdResult.ERROR);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
	/**
	 * Callbacks read the activity and the fallback listener fields when they fire, not when they
	 * are built. attach creates the fallbacks right after this, before any load begins.
	 */
	private void createPrimaryListeners() {
		this.splashListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
				// Replaces splashAdWorker with a new worker that uses the fallback listener. That
				// listener only logs further failures.
				loadSplash(activity, splashFallbackListener);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
			}
			public void onStimulateSuccess() {}
		};

		this.bannerListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
				loadBanner(activity, bannerFallbackListener);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
			}
			public void onStimulateSuccess() {}
		};

		this.interstitialListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
				loadInterstitial(activity, interstitialFallbackListener);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
				// Reads the id again from the current config under "adIntid". If the key is
				// missing, getString throws and the exception is caught here, so nothing is shown.
				try {
					if (!interstitialAdWorker.isReady())  {
						interstitialAdWorker.load(adConfig.getString("adIntid"));
					} else {
						interstitialAdWorker.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void onStimulateSuccess() {}
		};
	}
	/**
	 * Same as the primary listeners, except that onAdFailed only logs. This caps each type at two
	 * worker creations per load.
	 */
	private void createFallbackListeners() {
		this.splashFallbackListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
			}
			public void onStimulateSuccess() {}
		};

		this.bannerFallbackListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
			}
			public void onStimulateSuccess() {}
		};

		this.interstitialFallbackListener = new MimoAdListener() {
			public void onAdPresent() {
				log(logTag, "onAdPresent");
			}
			public void onAdClick() {
				log(logTag, "onAdClick");
			}
			public void onAdDismissed() {
				log(logTag, "onAdDismissed");
			}
			public void onAdFailed(String message) {
				log(logTag, "ad fail message : " + message);
			}
			public void onAdLoaded(int size) {
				log(logTag, "ad onAdLoaded : " + size);
				try {
					// Same load-or-show step as in the primary interstitial listener, so an ad
					// that loads after a fallback is still shown.
					if (!interstitialAdWorker.isReady())  {
						interstitialAdWorker.load(adConfig.getString("adIntid"));
					} else {
						interstitialAdWorker.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void onStimulateSuccess() {}
		};
	}
	private void log(String tag, String msg) {
		if (this.debugLog) {
			Log.v(tag, msg);
		}
	}

	/**
	 * A missing or empty id leaves only that type skipped.
	 */
	private void loadAds(Context activity) {
		try {
			// Each key is checked with has before reading. A JSONException stops the rest, so the
			// ids after it keep their earlier values.
			bannerAdId = adConfig.has("adBanid") ? adConfig.getString("adBanid") : null;
			interstitialAdId = adConfig.has("adIntid") ? adConfig.getString("adIntid") : null;
			splashAdId = adConfig.has("adSplid") ? adConfig.getString("adSplid") : null;
			rewardAdId = adConfig.has("adVedid") ? adConfig.getString("adVedid") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty id is treated like a missing one, and that type gets no worker.
		if (bannerAdId != null && !bannerAdId.isEmpty())  {
		    loadBanner(activity, bannerListener);
		}
		if (interstitialAdId != null && !interstitialAdId.isEmpty()) {
		    loadInterstitial(activity, interstitialListener);
		}
		if (splashAdId != null && !splashAdId.isEmpty()) {
		    loadSplash(activity, splashListener);
		}
		if (rewardAdId != null && !rewardAdId.isEmpty()) {
			loadRewardVideo(activity, rewardAdId);
		}
	}

	/**
	 * Only creates the worker, bound to the splash container and the given listener. The ad is
	 * fetched later by loadAndShow in showAd. If creation throws, the previous worker stays in
	 * place.
	 */
	public void loadSplash(Context context, MimoAdListener listener) {
		try {
		    splashAdWorker = AdWorkerFactory.getAdWorker(context, this.splashContainer, listener, AdType.AD_SPLASH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new interstitial worker on the decor view. showAd and the listeners then call load
	 * and show on it.
	 */
	public void loadInterstitial(Context context, MimoAdListener listener) {
		try {
		    interstitialAdWorker = AdWorkerFactory.getAdWorker(context, this.interstitialContainer, listener, AdType.AD_INTERSTITIAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the banner worker inside the width-limited strip built in attach.
	 */
	public void loadBanner(Context context, MimoAdListener listener) {
		try {
		    bannerAdWorker = AdWorkerFactory.getAdWorker(context, this.bannerContainer, listener, AdType.AD_BANNER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//激励视频
	public void loadRewardVideo(Context context, String adId) {
		try {
			// The rewarded worker takes its id when created, so load later takes no argument.
			this.rewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(context, adId, AdType.AD_REWARDED_VIDEO);
			// Results from this preload go to an empty callback until showAd installs the caller's
			// listener.
			this.rewardVideoAdWorker.setListener(new RewardVideoListener(this.rewardVideoAdWorker, this.rewardVideoLoaded, new AdResultCallback() {
                @Override
                public void result(miAdResult result) {

                }
            }));
			// Starts fetching right away so that a later showAd can find the worker ready.
			this.rewardVideoAdWorker.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps SDK events for one worker to miAdResult values sent to one callback. After a click,
	 * dismiss or reward it starts a new load when the worker is not ready.
	 */
	private class RewardVideoListener implements MimoRewardVideoListener {

		private IRewardVideoAdWorker worker;
		private boolean loaded;
		private AdResultCallback callback;

		public RewardVideoListener(IRewardVideoAdWorker worker, boolean loaded, AdResultCallback callback) {
			this.worker = worker;
			this.loaded = loaded;
			this.callback = callback;
		}

		@Override
		public void onVideoStart() {
			callback.result(miAdResult.OPEN);
			log(logTag, "onVideoStart");
		}

		@Override
		public void onVideoPause() {
			log(logTag, "onVideoPause");
		}

		@Override
		public void onVideoComplete() {
			callback.result(miAdResult.COMPLETE);
			log(logTag, "onVideoComplete");
		}

		@Override
		public void onAdPresent() {
			log(logTag, "onAdPresent");
		}

		@Override
		public void onAdClick() {
			// Reloads after a click so that the next showAd can find an ad.
			callback.result(miAdResult.CLICK);
			try {
				if (!worker.isReady()) {
					worker.load();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			log(logTag, "onAdClick");
		}

		@Override
		public void onAdDismissed() {
			// CLOSE comes after any REWARD or COMPLETE sent during the same play.
			callback.result(miAdResult.CLOSE);
			try {
				if (!worker.isReady()) {
					worker.load();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			log(logTag, "onAdDismissed");
		}

		@Override
		public void onAdFailed(String message) {
			// A failure reports ERROR and does not start a reload.
			callback.result(miAdResult.ERROR);
			log(logTag, "onAdFailed : " + message);
		}

		@Override
		public void onAdLoaded(int size) {
			log(logTag, "onAdLoaded : " + size);
			// Only this listener's own copy of the flag is set.
			this.loaded = true;
		}

		@Override
		public void onStimulateSuccess() {
			// This is the only event that reports REWARD, and the reload after it follows the same
			// rule as after a click.
			callback.result(miAdResult.REWARD);
			try {
				if (!worker.isReady()) {
					worker.load();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			log(logTag, "onStimulateSuccess");
		}
	}
}
