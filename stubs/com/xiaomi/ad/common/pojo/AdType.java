// Stand-in for the Xiaomi Mimo ad SDK: ad type enum (not the real SDK)
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL,
    AD_SPLASH,
    AD_REWARDED_VIDEO
}
