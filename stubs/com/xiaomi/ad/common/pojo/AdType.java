// Stand-in for the Xiaomi ad SDK's ad types (the ad service is not rebuilt here).
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_SPLASH, AD_REWARDED_VIDEO
}
