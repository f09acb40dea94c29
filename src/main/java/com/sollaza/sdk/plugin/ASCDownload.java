/*
 * Singleton that, for a resource part, fetches download info from the server in a background task,
 * keeps URL, size, MD5 and qiniuKey in shared fields, and then either starts the IDownload plugin
 * or passes the info back through ASCSDK.getObbInfoBack. After a download, downloadSuccess reports
 * it to the server in another background task and stores the MD5 under the qiniuKey, so a later
 * lookup that returns the same MD5 shows a toast instead of downloading again. GetDataUrlTask's
 * constructor clears the shared fields, so each lookup discards the values of the previous one.
 */
package com.sollaza.sdk.plugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IDownload;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.GUtils;
import com.sollaza.sdk.verify.ASCProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ASCDownload {

	/**
	 * Replaced by every lookup and sent along with the download report.
	 */
	private String part = "1";
	private String obb_url = "";
	private String obb_size = "";
	private String obb_md5 = "";
	private String qiniuKey = "";
	private IDownload downloadPlugin;
	
	private static ASCDownload instance;
	public static ASCDownload getInstance() {
		if (instance == null) {
			instance = new ASCDownload();
		}
		return instance;
	}
	private ASCDownload() {
	}
	
	/**
	 * 判断插件是否初始化
	 * <br/>
	 * @return boolean
	 */
	private boolean isPluginInited(){
		
		boolean result = true;
		if (downloadPlugin == null) {
			Log.e("ASCSDK", "The download plugin is not inited or inited failed.");
			result = false;
		}
		return result;
	}
	
	/**
	 * 下载资源
	 */
	public void downloadObb(){
		
		if(isPluginInited()) {
			// Uses the fields left by the last GetDataUrlTask, which are empty strings if no
			// lookup has succeeded.
			downloadPlugin.downloadObb(obb_url, obb_size);
		}
	}
	
	/**
	 * 下载成功
	 * <br/>
	 */
	public void downloadSuccess() {
		UploadInfoDownload uploadInfoDownload = new UploadInfoDownload(qiniuKey);
		// From HONEYCOMB on, tasks go to the thread pool so they run in parallel; older versions
		// use plain execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			uploadInfoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			uploadInfoDownload.execute();
		}

		// Called right away, without waiting for the background report to finish.
		ASCSDK.getInstance().getObbInfoBack("downloadSuccess");
		// The MD5 is only saved when both the key and the MD5 are non-empty, so the
		// repeat-download check in GetDataUrlTask can only match after such a save.
		if (!qiniuKey.isEmpty() && !obb_md5.isEmpty()) {
			GUtils.setMD5ForService(ASCSDK.getInstance().getContext(), qiniuKey, obb_md5);
		}
	}
	
	/**
	 * 获得下载地址
	 * <br/>
	 * @param part 资源类型
	 */
	public void getDownloadUrl(String part){
		getDownLoadUrl(part);
	}
	
	private void getDownLoadUrl(String part){
		GetDataUrlTask getDataUrlTask = new GetDataUrlTask(part);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getDataUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getDataUrlTask.execute();
		}
	}
	
	public void init(){
		
		downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(IDownload.PLUGIN_TYPE);
	}
	
	/**
	 * 判断插件功能是否支持
	 * 
	 * @param method 指定方法名
	 */
	public boolean isSupport(String method){
		
				if (isPluginInited()) {
					return downloadPlugin.isSupportMethod(method);
				}
				return false;
	}
	
	class UploadInfoDownload extends AsyncTask<Void, Void, String> {
		
		String filename = "no";

		public UploadInfoDownload(String filename){
			this.filename = filename;
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String result;
			// Runs off the main thread; a blank reply is turned into null so onPostExecute sees
			// one failure value.
			result = ASCProxy.uploadDownloadMsg(filename, part);
			Log.d("ASCSDK", "end to UploadInfoDownload from ascserver..."+System.currentTimeMillis());
			if (result == null || result.trim().length() == 0) {
				Log.e("ASCSDK", "UploadInfoDownload from ascserver failed.");
				result = null;
	        } 
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			Log.d("ASCSDK", "before to UploadInfoDownload from ascserver...");
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The result is only logged; a failed report is not retried.
			if (result == null || result.isEmpty()) {
				Log.e("ASCSDK", "UploadInfoDownload from ascserver failed.");
			}else {
				Log.e("ASCSDK", " =========== UploadInfoDownload upload success" );
				
			}
		}
	}
	
	class GetDataUrlTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog processTip;
		String G_partID = "";

		public GetDataUrlTask(String part_ID){
			
			G_partID = part_ID;
			// The constructor runs on the calling thread, so the fields are cleared before the
			// background work starts.
			part = part_ID;
			obb_url = "";
			obb_md5 = "";
			qiniuKey = "";
			obb_size = "";
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String result = "";
			String data;
			Log.d("ASCSDK", "begin to GetDataUrlTask from ascserver..."+System.currentTimeMillis());
			data = ASCProxy.getUrlDownload(G_partID);
			Log.d("ASCSDK", "end to GetDataUrlTask from ascserver..."+System.currentTimeMillis());
			if (data == null || data.trim().length() == 0) {
				Log.e("ASCSDK", "GetDataUrlTask from ascserver failed.");
	        } else {
	        	try {
					JSONObject jsonObj = new JSONObject(data);
					// 确定是当前游戏和渠道的数据
					if (jsonObj.getString("gameId").equals(ASCSDK.getInstance().getAppId()+"") &&
							jsonObj.getString("channelId").equals(ASCSDK.getInstance().getCurrChannel()+"")) {
						// 设置校验码
						obb_url = jsonObj.optString("qiniuUrl", "");
						obb_size = jsonObj.optString("fileSize", "");
						// The gameToken value serves as the MD5 that onPostExecute compares with
						// the saved one.
						obb_md5 = jsonObj.optString("gameToken", "");
						qiniuKey = jsonObj.optString("qiniuKey", "");
						Log.d("ASCSDK", "GetDataUrlTask obb_url = "+obb_url + " fileSize = "+obb_size);
					}
				} catch (JSONException e) {
					Log.d("ASCSDK", "method to doInBackground...");
					e.printStackTrace();
				}
	        }
			
			// An empty result means no usable URL or size; the MD5 may still be empty even when a
			// result is built.
			if (obb_url.isEmpty() || obb_size.isEmpty()) {
				return "";
			}
			
			JSONObject jo = new JSONObject();
			try {
				jo.put("obb_url", obb_url);
				jo.put("obb_size", obb_size);
				jo.put("obb_md5", obb_md5);
				jo.put("obb_part", G_partID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			result = jo.toString();
			return result;
		}

		@Override
		protected void onPreExecute() {
			Log.d("ASCSDK", "before to GetDataUrlTask from ascserver...");
			// Shown on the main thread before the request and hidden in onPostExecute.
			processTip = SDKTools.showProgressTip(ASCSDK.getInstance().getContext(), "正在查询资源包,请稍后...");
		}

		@Override
		protected void onPostExecute(String result) {
			
			SDKTools.hideProgressTip(processTip);
			// Example: if the server sends gameToken "abc" and "abc" was saved under the same
			// qiniuKey by an earlier downloadSuccess, only the toast appears and nothing is
			// downloaded.
			if (obb_md5 != null && !obb_md5.equals("") && GUtils.getMD5ForService(ASCSDK.getInstance().getContext(), qiniuKey) != null 
					&& obb_md5.equals(GUtils.getMD5ForService(ASCSDK.getInstance().getContext(), qiniuKey))) {
				Log.d("ASCSDK", "GetDataUrlTask is download down");
				Toast.makeText(ASCSDK.getInstance().getContext(), "资源文件已下载,请勿重复下载!", Toast.LENGTH_LONG).show();
			} else {
				// With a plugin, the download starts from the shared fields; without one, the info
				// goes back through getObbInfoBack.
				if (isPluginInited()) {
					downloadObb();
				} else {
					if (result == null || result.isEmpty()) {
						// When the lookup produced nothing, only the part ID is passed back.
						ASCSDK.getInstance().getObbInfoBack(G_partID);
					} else {
						Log.d("ASCSDK", "download url get succesful");
						ASCSDK.getInstance().getObbInfoBack(result);
					}
				}
			}
			
		}
	}
}
