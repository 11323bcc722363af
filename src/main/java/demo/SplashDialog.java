/*
 * Full-screen logo dialog: its style and layout are set at construction, and showSplash only calls
 * show.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

import com.telrorix.xiaoji2.mi.R;

// 启动时全屏显示logo的对话框
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        setContentView(R.layout.splash_dialog);
    }

    public void showSplash() {
        show();
    }
}
