/*
 * Sends three POST requests for ASCAdManager: ad flag, elect data and a user data upload. Each
 * builds a JSON object, which holds game and channel ids only when isSingleGame() is true,
 * encrypts it with a new key of length 24, and posts it as the single form field "signature", the
 * key followed by the ciphertext. The replies are parsed for status 200: the two getters return
 * the "data" object as text and the upload returns "SUCCESS". Every failure is printed and yields
 * null.
 */
package com.sollaza.adsdk.service;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.ASCHttpUtils;
import com.sollaza.sdk.utils.Des3Util;
import com.sollaza.sdk.utils.PassWordCreate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST请求参数是经过DES3加密的json字符串，包括广告信息请求，elect数据请求和用户数据提交
 * 加密方式为DES3加密，秘钥为24位随机字符串。
 * 提交的signature参数为秘钥加上加密后的字符串
 * */
public class ASCAdProxy {
	
	/***获取界面标志请求 >**/
	public static String getAdFlagToApp(){
		String adToken = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject json = new JSONObject();
			
			if (ASCAdManager.getInstance().isSingleGame()) {
			    json.put("gameId", ASCAdManager.getInstance().getAppId());
			    json.put("channelId",ASCAdManager.getInstance().getCurrChannel());
			}
			
			// A fresh key is made on each call. If the game is not a single game, the JSON stays
			// empty, so "{}" is what gets encrypted.
			String key = new PassWordCreate().createPassWord(24);
			String sign = key+Des3Util.encrypt(json.toString(), key);
			map.put("signature", sign);
			
			Log.d("ASCSDK_AD", "The param sign = "+Des3Util.encrypt(json.toString(), key)+" and json data = "+json.toString());
			
			String result = ASCHttpUtils.httpPost(ASCAdManager.getInstance().getAdInfoURL(), map);
			if (result==null) {
				Log.d("ASCSDK_AD", "The ad result is error");
				return null;
			}
			
			Log.d("ASCSDK_AD", "The ad result is "+result);
			// adToken stays null if the status is not 200, if "data" is missing, or if any step
			// above throws.
			adToken = parseAdFlagResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adToken;
	}
	/***获取界面标志请求 <**/
	
	
	/***获取elect数据请求 >**/
	public static String getElectData(){
		String adToken = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject json = new JSONObject();
			
			if (ASCAdManager.getInstance().isSingleGame()) {
			    json.put("gameId", ASCAdManager.getInstance().getAppId());
			    json.put("channelId",ASCAdManager.getInstance().getCurrChannel());
			}
			
			String key = new PassWordCreate().createPassWord(24);
			String sign = key+Des3Util.encrypt(json.toString(), key);
			map.put("signature", sign);
			
			Log.d("ASCSDK_AD", "The param sign = "+Des3Util.encrypt(json.toString(), key)+" and json data = "+json.toString());
			
			String result = ASCHttpUtils.httpPost(ASCAdManager.getInstance().getElectInfoURL(), map);
			if (result==null) {
				Log.d("ASCSDK_AD", "The elect result is error");
				return null;
			}
			
			Log.d("ASCSDK_AD", "The elect result is "+result);
			adToken = parseElectResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adToken;
	}
	/***获取elect数据请求 <**/
	
	
	/***解析响应广告信息的json数据 >**/
	private static String parseAdFlagResult(String result){
		String resultOk = null;
		try {
			JSONObject json = new JSONObject( result);
			// optInt gives 0 when "status" is missing or not numeric, so such a reply counts as a
			// failure. getJSONObject throws if "data" is absent or not an object, and the catch
			// then leaves null.
			int statu = json.optInt("status");
			if (statu != 200) {
				Log.d("ASCSDK_AD", "get ad info failed. the state is "+statu);
				return null;
			}
			
			resultOk = json.getJSONObject("data").toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultOk;
	}	

	/***解析响应elect数据的json数据 >**/
	private static String parseElectResult(String result){
		String resultOk = null;
		try {
			JSONObject json = new JSONObject(result);
			int statu = json.optInt("status");
			if (statu != 200) {
				Log.d("ASCSDK_AD", "get ad info failed. the state is "+statu);
				return null;
			}
			
			resultOk = json.getJSONObject("data").toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultOk;
	}

	/***解析响应用户数据请求的json数据 >**/
	private static String parseUserDataResult(String result){
		String resultOk = null;
		try {
			JSONObject json = new JSONObject( result);
			// Unlike the other parsers, getInt and getString throw when "status" or "msg" is
			// missing. For example, {"status":200} with no "msg" ends in the catch and returns
			// null.
			if (json.getInt("status") != 200) {
				Log.d("ASCSDK_AD", "get gift failed. the msg is "+ json.getString("msg"));
				return null;
			}
			
			Log.d("ASCSDK_AD", "The user result is " + json.getString("msg"));
			resultOk = "SUCCESS";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultOk;
	}
	
	
	public static String uploadUserData(String extraInfo){
		String uploadResult = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			// extraInfo must parse as a JSON object, or the method returns null before any request
			// is made. For a single game, the five ids are written over any keys of the same name.
			JSONObject json = new JSONObject(extraInfo);
			
			if (ASCAdManager.getInstance().isSingleGame()) {
			    json.put("userId",ASCAdManager.getInstance().getUserId() );
			    json.put("gameId", ASCAdManager.getInstance().getAppId());
				json.put("masterId", ASCAdManager.getInstance().getMasterId());
				json.put("channelId",ASCAdManager.getInstance().getCurrChannel());
			    json.put("gameVerId", ASCAdManager.getInstance().getGameVerId());
			}
			
			String key = new PassWordCreate().createPassWord(24);
			String sign = key+Des3Util.encrypt(json.toString(), key);
			map.put("signature", sign);
			
			Log.d("ASCSDK_AD", "The param sign = "+Des3Util.encrypt(json.toString(), key)+" and json data = "+json.toString());
			
			// Unlike the two getters, this method does not check for a null reply before handing
			// it to the parser.
			String result = ASCHttpUtils.httpPost(ASCAdManager.getInstance().uploadDataURL(), map);
			Log.d("ASCSDK_AD", "The user result is "+result);
			uploadResult = parseUserDataResult(result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is "SUCCESS" only when the reply has status 200 and a "msg" field, and null in
		// every other case.
		return uploadResult;
	}
	
}
