package com.sollaza.sdk;

/**
 * 插件接口
 */
public interface IPlugin {

    /**
     * 是否支持本方法
     */
    public boolean isSupportMethod(String methodName);
}
