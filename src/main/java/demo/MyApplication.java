package demo;

import android.app.Application;

import com.android.load.api.Gap;
import com.ue.mi.ad.MiAdManager;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Gap.initSDK(this);
		// 初始化小米广告平台
		MiAdManager.getInstance().init(this, Constants.MI_AD_APPID, false);
	}
}
