/*
 * Builds JSON requests to the ASC server for resource download URLs, download reports and gift
 * redemption. Each request starts from newRequest, which holds the game and channel ids, adds its
 * own fields, and goes through post, which signs, sends through ASCHttpUtils and unwraps the
 * server's status envelope. Each public method returns null on a network error, a non-200 status
 * or a JSON error.
 */
package com.sollaza.sdk.verify;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.ASCHttpUtils;
import com.sollaza.sdk.utils.Des3Util;
import com.sollaza.sdk.utils.PassWordCreate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK与ASC服务器的请求，签名方式与ASCAdProxy相同：
 * signature = 24位随机秘钥 + DES3加密后的json
 */
public class ASCProxy {

    /**
     * 获取资源包下载信息
     */
    public static String getUrlDownload(String part) {
        try {
            JSONObject json = newRequest();
            json.put("part", part);
            return post("/obb/downUrl", json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上报资源包下载完成
     */
    public static String uploadDownloadMsg(String fileName, String part) {
        try {
            JSONObject json = newRequest();
            // Empty before login, so a report sent then carries an empty user id.
            json.put("userId", ASCSDK.getInstance().getUserId());
            json.put("part", part);
            json.put("fileName", fileName);
            return post("/obb/collectDownload", json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 兑换礼包码，返回礼包内容，失败返回null
     */
    public static String exchangeGift(String giftCode) {
        try {
            JSONObject json = newRequest();
            json.put("userId", ASCSDK.getInstance().getUserId());
            json.put("giftCode", giftCode);
            String data = post("/gift/exchange", json);
            // data is itself parsed as JSON; a missing gift field gives null.
            return data == null ? null : new JSONObject(data).optString("gift", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject newRequest() throws Exception {
        JSONObject json = new JSONObject();
        // getAppId and getCurrChannel give 0 when the settings are missing, so the request is
        // still sent, with zeros.
        json.put("gameId", ASCSDK.getInstance().getAppId());
        json.put("channelId", ASCSDK.getInstance().getCurrChannel());
        return json;
    }

    /**
     * 发送签名请求，status为200时返回data（没有data时返回msg），否则返回null
     */
    private static String post(String path, JSONObject json) throws Exception {
        // A fresh 24-character key for each request; these ASCII characters are 24 UTF-8 bytes,
        // exactly what Des3Util needs.
        String key = new PassWordCreate().createPassWord(24);
        Map<String, String> map = new HashMap<String, String>();
        // The key is sent in clear as the first 24 characters of signature, followed by the Base64
        // ciphertext of the JSON.
        map.put("signature", key + Des3Util.encrypt(json.toString(), key));
        Log.d("ASCSDK", "The param path = " + path + " and json data = " + json.toString());

        // Blocking network call; on Android it must not run on the main thread.
        String result = ASCHttpUtils.httpPost(ASCAdManager.getInstance().getASCServerURL() + path, map);
        Log.d("ASCSDK", "The result is " + result);
        if (result == null) {
            return null;
        }
        JSONObject response = new JSONObject(result);
        // A missing status reads as 0 and counts as failure.
        if (response.optInt("status") != 200) {
            Log.e("ASCSDK", "request " + path + " failed. the msg is " + response.optString("msg"));
            return null;
        }
        // On success returns data as a string, or msg when there is no data; e.g.
        // {"status":200,"msg":"ok"} returns "ok".
        return response.has("data") ? response.getString("data") : response.optString("msg");
    }
}
