/*
 * Static slot holding the running MainActivity, which AppStartTest expects to be set at startup.
 */
package demo;

// JS 调用原生时使用的主activity
public class JSBridge {
    public static MainActivity mMainActivity;
}
