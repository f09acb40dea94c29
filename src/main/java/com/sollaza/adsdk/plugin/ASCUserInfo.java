/*
 * Counts ad shows and clicks per ad type and mirrors each running total into a UserAdData record.
 * saveDataForActive serialises that record to JSON and uploads it on a background AsyncTask. init
 * must run first: until then userData is null, so setAdInfoMsg ignores calls and setUserInlineTime
 * cannot store its value. A result of exactly "SUCCESS" resets both the counters and the record
 * through removeDayData. Any other outcome keeps them, so a later save sends the accumulated
 * totals.
 */
package com.sollaza.adsdk.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.service.ASCAdProxy;
import com.sollaza.adsdk.utils.UserAdData;
import com.sollaza.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ASCUserInfo {
	private static ASCUserInfo instance = null;
	private UserAdData userData;
	// [ad type - 1][1 = show, 2 = click - 1]
	private int[][] ad_datas;

	private ASCUserInfo() {
		// Eight ad types by two event kinds; Java zero-fills new int arrays, so every count starts
		// at 0.
		this.ad_datas = new int[8][2];
	}

	/**
	 * Zeroes every counter and replaces the record together, so the table and the record start out
	 * in step.
	 */
	private void addNewDayData() {
		for (int i = 0; i < this.ad_datas.length; i++)
			for (int j = 0; j < this.ad_datas[i].length; j++)
				this.ad_datas[i][j] = 0;
		this.userData = new UserAdData();
	}

	public static ASCUserInfo getInstance() {
		if (instance == null) {
			instance = new ASCUserInfo();
		}
		return instance;
	}

	/**
	 * Below Honeycomb it uses plain execute. From Honeycomb on, executeOnExecutor with
	 * THREAD_POOL_EXECUTOR runs the upload in parallel rather than on AsyncTask's serial default.
	 */
	private void startuploadDataTask(String data) {
		UploadUserDataTask task = new UploadUserDataTask(data);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			task.execute();
		else
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * context is not used; init only resets the counters and creates the first record.
	 */
	public void init(Context context) {
		this.addNewDayData();
	}

	public void removeDayData() {
		this.userData = null;
		this.addNewDayData();
	}
	
	public void saveDataForActive() {
		Log.d("ASCSDK_AD", "uploadDataTask ===================== userId = "+ ASCAdManager.getInstance().getUserId());

		// Nothing is uploaded unless the game is an ad game. Beyond that, the record must exist,
		// its toString must be longer than 10 characters and the user id must be non-empty.
		if (!ASCAdManager.getInstance().isGmaeTypeAd()) {
			Log.d("ASCSDK_AD", "uploadDataTask ===================== is not ad game");
		} else if ((this.userData != null)
				&& (this.userData.toString().length() > 10) && (!ASCAdManager.getInstance().getUserId().isEmpty())) {
			try {
				// Parsing the record text confirms it is valid JSON; a JSONException is printed
				// and the upload is skipped.
				JSONObject object = new JSONObject(this.userData.toString());
				Log.d("ASCSDK_AD", "uploadDataTask ===================== json = "+ object.toString());
				startuploadDataTask(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * type_ad runs 1 to 8 and type_pos is 1 for a show or 2 for a click; both are shifted down by
	 * one to index ad_datas. For example, type_ad 3 with type_pos 2 increments ad_datas[2][1] and
	 * passes the new total to setVideoClickNum. Values outside those ranges throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAdInfoMsg(int type_ad, int type_pos) {
		Log.d("ASCSDK_AD", "setAdInfoMsg ===================== "
				+ "type_ad:" + type_ad + " ,type_pos:" + type_pos);
		// Before init, userData is null, so the event is dropped and not counted.
		if (this.userData != null) {
			this.ad_datas[(type_ad-1)][(type_pos-1)]++;
			// Each setter receives the cumulative count for that slot, not the single increment.
			switch(type_pos) {
			case 1:
				if(type_ad == 1)
					this.userData.setBannerShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 2)
					this.userData.setIntersShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 3)
					this.userData.setVideoShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 4)
					this.userData.setSplashShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 5)
					this.userData.setNativeBannerShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 6)
					this.userData.setNativeIntersShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 7)
					this.userData.setNativeSplashShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 8)
					this.userData.setNativeVideoShowNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);

				break;
			case 2:
				if(type_ad == 1)
					this.userData.setBannerClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 2)
					this.userData.setIntersClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 3)
					this.userData.setVideoClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 4)
					this.userData.setSplashClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 5)
					this.userData.setNativeBannerClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 6)
					this.userData.setNativeIntersClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 7)
					this.userData.setNativeSplashClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);
				else if(type_ad == 8)
					this.userData.setNativeVideoClickNum(this.ad_datas[(type_ad-1)][(type_pos-1)]);

				break;
			}
		}
	}		
	
	public void setUserInlineTime(String times) {
		// times must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException. userData must already exist, because it is used without a null
		// check.
		int minutes = Integer.parseInt(times);
		this.userData.setOnlineTime(minutes);
		Log.d("ASCSDK_AD", "setUserInlineTime ===================== times:"+ times);
	}
	
	/**
	 * Declared as a non-static inner class so that onPostExecute can reach the enclosing
	 * instance's removeDayData.
	 */
	class UploadUserDataTask extends AsyncTask<Void, Void, String> {
		private String data;

		public UploadUserDataTask(String data) {
			this.data = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.d("ASCSDK_AD",
					"begin to startuploadDataTask id from ascserver...");
			// Runs off the main thread; the string the proxy returns is handed to onPostExecute.
			return ASCAdProxy.uploadUserData(this.data);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("ASCSDK_AD", "End UploadUserDataTask ===========");
			// null is logged as a failure. Only the exact string SUCCESS clears the data, and any
			// other result leaves it in place for a later upload.
			if (result == null) {
				Log.e("ASCSDK_AD",
						"startuploadDataTask from ascserver failed.");
			} else if (result.equals("SUCCESS")) {
				ASCUserInfo.this.removeDayData();
			}
		}

		@Override
		protected void onPreExecute() {
			Log.e("ASCSDK_AD", "Start UploadUserDataTask ===========");
		}
	}
}
