/*
 * Plugin contract for downloading a resource package, given its URL and size as a string.
 */
package com.sollaza.sdk;

/**
 * OBB资源下载接口
 */
public interface IDownload extends IPlugin {
    /**
     * Type key for this plugin in the plugin config table; it is below 100, the range
     * PluginFactory reads.
     */
    public final int PLUGIN_TYPE = 6;

    /**
     * 下载资源，下载完成后调用ASCDownload.downloadSuccess()
     */
    public void downloadObb(String url, String size);
}
