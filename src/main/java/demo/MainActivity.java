package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.android.load.api.Gap;
import com.telrorix.xiaoji2.mi.StringDecrypter;
import com.ue.mi.ad.AdResultCallback;
import com.ue.mi.ad.miAdResult;
import com.ue.mi.ad.MiAdManager;
import com.xiaomi.ad.common.pojo.AdType;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

// 创建主activity
public class MainActivity extends Activity {
    public static final int AR_CHECK_UPDATE = 0x01; //检查更新Flag
    private static Handler handler;
    public static SplashDialog mSplashDialog;
    public static Handler m_Handler = new Handler(Looper.getMainLooper()); //创建一个handler

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    boolean isLoad = false; //引擎是否已加载
    boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startActivity(new Intent(this, WelcomeActivity.class));
        JSBridge.mMainActivity = this; //保存当前对象到JSBridge中
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        //check update
        checkApkUpdate(this);

        Gap.init(this);
        // 初始化小米广告平台
        MiAdManager.getInstance().attach(this, Gravity.BOTTOM, Constants.getCons());

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        break;

                    case 2://退出
                    {
                        new AlertDialog.Builder(MainActivity.this).setTitle(StringDecrypter.decrypt("")).setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Gap.onKillProcess(MainActivity.this);
                                        MainActivity.this.finish();
                                        System.exit(0);
                                    }
                                }).setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                    break;
                    case 3:{
                        final String js = (String)msg.obj;
                        try {
                            MiAdManager.getInstance().showAd( AdType.AD_REWARDED_VIDEO, new AdResultCallback(){
                                @Override
                                public void result(miAdResult result) {
                                    if(miAdResult.COMPLETE == result){
                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ConchJNI.RunJS(js);
                                            }
                                        });
                                    }else if(miAdResult.ERROR == result){
                                        Toast.makeText(MainActivity.this, StringDecrypter.decrypt(""), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 4:{

                        final String json = (String)msg.obj;
                        try {
                            MiAdManager.getInstance().showAd( AdType.AD_REWARDED_VIDEO, new AdResultCallback(){
                                @Override
                                public void result(miAdResult result) {
                                    if(miAdResult.COMPLETE == result){
                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ExportJavaFunction.CallBackToJS(MainActivity.class, StringDecrypter.decrypt(""), json);
                                            }
                                        });
                                    }else if(miAdResult.ERROR == result){
                                        Toast.makeText(MainActivity.this, StringDecrypter.decrypt(""), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                }

                super.handleMessage(msg);
            }
        };

        /**
         * 到达一定时间，显示BANNER广告（20s）
         */
        mHandler.removeCallbacks(mBannerRunnable);
        mHandler.postDelayed(mBannerRunnable, 20 * 1000);
    }

    //初始化引擎
    public void initEngine() {
        mProxy = new RuntimeProxy(this);

        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        mPlugin.game_plugin_set_option(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));

        mPlugin.game_plugin_init(3);

        setContentView(mPlugin.game_plugin_get_view()); //绑定控件
        isLoad = true; //引擎已加载
    }


    /**
     * 判断当前网络是否可用
     *
     * @param context Context
     * @return if available return true,or return false
     */
    public boolean isOpenNetwork(Context context) {
        if (!config.GetInstance().m_bCheckNetwork) return true;

        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(StringDecrypter.decrypt(""));
        boolean ret = true;
        if (connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected()) {
            ret = false;
        }
        return ret;
    }

    //提醒打开网络设置
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle(StringDecrypter.decrypt("")) // 设置标题
                .setMessage(StringDecrypter.decrypt(""));
        builder.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent callIntent;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                        callIntent = new Intent(StringDecrypter.decrypt(""));
                    else {
                        callIntent = new Intent();
                        callIntent.setComponent(new ComponentName(StringDecrypter.decrypt(""), StringDecrypter.decrypt("")));
                        callIntent.setAction(StringDecrypter.decrypt(""));
                    }
                    ((Activity) context).startActivityForResult(callIntent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    //检查更新
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            if (!StringDecrypter.decrypt("").equals(config.GetInstance().getProperty(StringDecrypter.decrypt(""), StringDecrypter.decrypt("")))) {
                Log.e(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", StringDecrypter.decrypt(""));
                        callback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    //重载checkApkUpdate。初始化。
    public void checkApkUpdate(final Context context) {
        InputStream isLocalConfig = getClass().getResourceAsStream(StringDecrypter.decrypt("")); //读取配置
        config.GetInstance().init(isLocalConfig);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                if (value == 1) {
                    initEngine(); //启动引擎
                } else {
                    finish(); //退出
                }
            }
        });
    }

    //在这里处理返回的内容。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(this);
        }

    }

    //Activity暂停时调用引擎暂停。
    @Override
    protected void onPause() {
        super.onPause();

        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    //Activity启动时调用引擎启动
    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
    }

    //Activity销毁时调用引擎销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mBannerRunnable);
        if (isLoad)
            mPlugin.game_plugin_onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    Runnable mBannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 20s展示一次
                MiAdManager.getInstance().showAd(AdType.AD_BANNER, new AdResultCallback() {
                    @Override
                    public void result(miAdResult result) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, 20 * 1000);
        }
    };


    // JS原生弹出视频广告
    public static void showAD(final String p_strMessage) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = StringDecrypter.decrypt("");
        handler.sendMessage(msg);
    }

    //游戏退出(JS调用)
    public static void gameExit() {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    // JS原生弹出视频广告
    public static void showAD2(String p_strMessage) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = StringDecrypter.decrypt("");
        handler.sendMessage(msg);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS(StringDecrypter.decrypt(""));
            }
        });
    }

    // JS调用此方法播放视频广告
    public static void showADBossItem(String p_strMessage) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = StringDecrypter.decrypt("");
        handler.sendMessage(msg);
    }

    // JS原生弹出广告
    public static void showADSign(String p_strMessage) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = StringDecrypter.decrypt("");
        handler.sendMessage(msg);
    }

    // JS原生弹出视频广告
    public static void showADAttackBoss(String p_strMessage) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = p_strMessage;
        handler.sendMessage(msg);
    }

    // JS原生弹出视频广告
    public static void showADByDoubleCoin(String p_strMessage) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = StringDecrypter.decrypt("");
        handler.sendMessage(msg);
    }
    //显示分享按钮
    public static void showShareBtn() {
        ConchJNI.RunJS(StringDecrypter.decrypt(""));
    }

}
