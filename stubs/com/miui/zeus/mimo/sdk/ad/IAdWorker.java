// Stand-in for the Xiaomi ad SDK's banner, interstitial and splash worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String adId) throws Exception;

    boolean isReady() throws Exception;

    void load(String adId) throws Exception;

    void show() throws Exception;
}
