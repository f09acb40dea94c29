/*
 * Integer event codes for reward video, reward interstitial, splash and banner-show ad events,
 * numbered consecutively 100 through 103.
 */
package com.sollaza.adsdk;

public class ASCAdCode {

    /**
     * 激励视频事件
     */
    public final static int CODE_REWARD_VIDEO = 100;
    /**
     * 为激励插屏事件
     */
    public final static int CODE_REWARD_INTERS = 101;
    /**
     * 开屏事件
     */
    public final static int CODE_REWARD_SPLASH = 102;
    /**
     * banner展示事件
     */
    public final static int CODE_BANNER_SHOW = 103;
}
