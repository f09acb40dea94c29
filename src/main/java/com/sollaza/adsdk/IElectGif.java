/*
 * GIF promotion plugin contract under plugin type 103: initialize, show the animation at position
 * px and py, or hide it.
 */
package com.sollaza.adsdk;

public interface IElectGif
{
    /**
     * gif版本促销引擎配置
     */
    public final static int PLUGIN_TYPE = 103;

    /**
     * 初始化
     */
    public void initElect();

    /**
     * 显示促销信息
     */
    public void showElectGif(float px, float py);

    /**
     * 隐藏掉展示促销动画
     */
    public void hideElectGif();

}
