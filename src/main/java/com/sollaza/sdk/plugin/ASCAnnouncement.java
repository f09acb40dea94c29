/*
 * Singleton that keeps the announcement list as a JSON array string and shows, through an
 * IAnnouncement plugin built by PluginFactory, the first entry whose stored display count for its
 * noticeID is below three. init() must run before any display or isSupport call; until then those
 * calls only log an error. Counts are read and written through GUtils; showing an announcement
 * does not raise its count, so callers must call setMsgNegative to count a display.
 */
package com.sollaza.sdk.plugin;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IAnnouncement;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.GUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASCAnnouncement {

	private String annoList;
	private IAnnouncement annoPlugin;
	
	private static ASCAnnouncement instance;
	public static ASCAnnouncement getInstance() {
		if (instance == null) {
			instance = new ASCAnnouncement();
		}
		return instance;
	}
	private ASCAnnouncement() {
	}
	
	/**
	 * 检测公告消息是否还需要推送
	 *
	 * @param noticeID 公告ID
	 * @return boolean
	 */
	private boolean isEffectiveMsg(String noticeID){
		
		int count = GUtils.getAnnouncementMsg(ASCSDK.getInstance().getContext(), noticeID);
		
		// Counts 0, 1 and 2 still allow a display; from 3 upward the notice is skipped for good.
		if (count < 3) {
			return true;	
		}
		
		return false;
	}
	/**
	 * 判断插件是否初始化
	 * <br/>
	 * @return boolean
	 */
	private boolean isPluginInited(){
		
		boolean result = true;
		if (annoPlugin == null) {
			Log.e("ASCSDK", "The announcement plugin is not inited or inited failed.");
			result = false;
		}
		return result;
	}
	
	public String getAnnoList(){
		return annoList;
	}
	
	public void init(){
		
		// Calling init again replaces the plugin; a null result leaves every plugin call disabled.
		annoPlugin = (IAnnouncement) PluginFactory.getInstance().initPlugin(IAnnouncement.PLUGIN_TYPE);
	}
	
	/**
	 * 判断插件功能是否支持
	 * 
	 * @param method 指定方法名
	 */
	public boolean isSupport(String method){
		
				if (isPluginInited()) {
					return annoPlugin.isSupportMethod(method);
				}
				return false;
	}

	public void setAnnoList(String msg){
		annoList = msg;
	}
	
	/**
	 * 将公告的展示计数加一
	 * 
	 */
	public void setMsgNegative(String noticeID){
		int count = GUtils.getAnnouncementMsg(ASCSDK.getInstance().getContext(), noticeID);
		count += 1;
		GUtils.setAnnouncementMsg(ASCSDK.getInstance().getContext(), noticeID, count);
	}
	
	/**
	 * 显示一个仍需推送的公告
	 */
	public void showAnnoMadeOne(){
		Log.d("ASCSDK", "showAnnoMadeOne ================= ");
		// A null or empty list returns before any JSON parsing.
		if (annoList == null || annoList.isEmpty()) {
			return;
		}
		
		JSONArray array ;
		try {
			array = new JSONArray(annoList);
			for(int i=0;i<array.length();i++){
			
				JSONObject discoverItem = (JSONObject) array.get(i);
				
				if (discoverItem == null) {
					continue;
				}
			
				Log.e("ASCSDK", "The announcement info = " + discoverItem.toString());
				// An entry without a noticeID is looked up under an empty key, so all such entries
				// share one count.
				if (isEffectiveMsg(discoverItem.optString("noticeID"))) {
					showAnnouncement(discoverItem.optString("noticeID"),discoverItem.optString("title"), discoverItem.optString("contentText"));
					// At most one announcement is shown per call, and the list is scanned from the
					// start each time.
					break;
				}
			}
		} catch (JSONException e) {
			// Malformed list JSON stops the scan, and nothing is shown.
			e.printStackTrace();
		}
	}
	
	/**
	 * 展示公告
	 * 
	 * <br/>
	 * 只有插件初始化后才可正常调用，否则默认无任何效果
	 * 
	 * @param noticeID 公告ID
	 * @param title 公告标题
	 * @param contentText 公告内容
	 */
	public void showAnnouncement(String noticeID, String title, String contentText){
		
		// The display count is left unchanged here.
		if (isPluginInited()) {
			annoPlugin.showAnnouncement(noticeID, title, contentText);
		}
	}
	
}
