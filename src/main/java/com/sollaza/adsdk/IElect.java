/*
 * Plugin contract under plugin type 102, with one initialization method and one display method.
 */
package com.sollaza.adsdk;

public interface IElect {

    /**
     * 组件ID
     */
    public final static int PLUGIN_TYPE = 102;

    /**
     * 初始化模版方法
     */
    public void initElect();

    /**
     * 展示引擎模版方法
     */
    public void showElect();

}
