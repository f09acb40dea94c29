/*
 * Plugin interface for displaying an announcement's content and URL, typed 21.
 */
package com.sollaza.sdk;

/**
 * 公告信息接口。
 */
public interface IAnnouncement extends IPlugin {
	public final int PLUGIN_TYPE = 21;

	/**
	 * 显示公告信息。
	 */
	public void showAnnouncement(String activity, String content, String url);
}
