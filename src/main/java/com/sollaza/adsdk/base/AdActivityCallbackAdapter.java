package com.sollaza.adsdk.base;

import com.sollaza.sdk.ActivityCallbackAdapter;

/**
 * 广告层的Activity生命周期回调适配器
 */
public class AdActivityCallbackAdapter extends ActivityCallbackAdapter {
}
