/*
 * Engine runtime proxy that only keeps the activity it is built with; the interface asks for no
 * methods.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

// 交给引擎的运行时代理
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
