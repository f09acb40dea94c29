package com.sollaza.adsdk;

public interface IFeed
{

    /**
     * 组件ID
     */
    public final static int PLUGIN_TYPE = 104;

    /**
     * 在指定位置展示信息流
     */
    public void showFeed(float px, float py);

    /**
     * 隐藏信息流
     */
    public void hideFeed();

    /**
     * 广告对应的开关 如 激励视频 关闭情况下不在加载后续操作。
     */

    public boolean getFeedFlag();

}
