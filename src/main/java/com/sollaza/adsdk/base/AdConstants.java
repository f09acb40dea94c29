/*
 * Integer codes, numbered 100 to 104, that identify each ad plugin kind: general ads,
 * self-rendered native, elect, elect gif and feed.
 */
package com.sollaza.adsdk.base;

public class AdConstants {

    /*广告*/
    public static final int PLUGIN_TYPE_ADS = 100;
    /*自渲染广告*/
    public static final int PLUGIN_TYPE_AD_NATIVE = 101;
    public static final int PLUGIN_TYPE_ELECT = 102;
    public static final int PLUGIN_TYPE_ELECT_GIF = 103;
    /*feed广告*/
    public static final int PLUGIN_TYPE_FEED = 104;


}
