/*
 * Holds the process-wide SDK state: the game Activity and its Application, developer settings
 * parsed from an assets properties file, the result listener and the logged-in user id. init must
 * run first, because it loads the settings that the get*Id accessors and isAdEnabled read, and the
 * plugin table that PluginFactory later builds plugins from. Channel code reports back through
 * onResult, onLoginResult, onSwitchAccount and the other result methods, which forward to the
 * registered ASCInitListener. Activity lifecycle calls are fanned out, in registration order, to
 * every IActivityCallback added with setActivityCallback.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sollaza.sdk.base.IActivityCallback;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.platform.ASCInitListener;
import com.sollaza.sdk.plugin.ASCAnnouncement;
import com.sollaza.sdk.plugin.ASCDownload;
import com.sollaza.sdk.verify.UToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SDK核心类：保存游戏Activity、开发者配置和登录用户，并把生命周期转发给各组件
 */
public class ASCSDK {

    /**
     * Asset read by loadSDKParams; if it cannot be read, developInfo stays null, so every int
     * parameter reads as 0 and ads count as enabled.
     */
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ASCSDK instance;

    private Activity context;
    private Application application;
    private SDKParams developInfo;
    private ASCInitListener listener;
    /**
     * Empty until a login or account switch delivers a token; ASCProxy sends this value with gift
     * and download requests.
     */
    private String userId = "";
    private String adVersion = "";
    /**
     * Bound to the main Looper when the singleton is created, so runOnMainThread can post to it
     * from any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds no duplicates (see setActivityCallback); the lifecycle methods walk it in insertion
     * order.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

    private ASCSDK() {
    }

    public static ASCSDK getInstance() {
        if (instance == null) {
            instance = new ASCSDK();
        }
        return instance;
    }

    /**
     * 初始化：读取开发者配置和插件配置，初始化公告和下载插件
     */
    public void init(Activity context) {
        // The Activity is stored first so the steps below, and anything they call, can reach it
        // through getContext().
        this.context = context;
        this.application = context.getApplication();
        this.developInfo = loadSDKParams(context);
        // Only fills the type-to-class table; plugins are built later through
        // PluginFactory.initPlugin.
        PluginFactory.getInstance().loadPluginInfo(context);
        ASCAnnouncement.getInstance().init();
        ASCDownload.getInstance().init();
    }

    /**
     * Returns null when the asset cannot be read; otherwise parses the text as a
     * java.util.Properties file and wraps the result in SDKParams.
     */
    private SDKParams loadSDKParams(Activity context) {
        String configs = SDKTools.getAssetConfigs(context, DEVELOPER_CONFIG);
        if (configs == null) {
            Log.e("ASCSDK", "fail to load " + DEVELOPER_CONFIG);
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(configs));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new SDKParams(properties);
    }

    public void setSDKListener(ASCInitListener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Gives 0 when the settings are missing or the key is absent; a key that is present but not
     * numeric still throws NumberFormatException from SDKParams.getInt.
     */
    private int getIntParam(String key) {
        if (developInfo != null && developInfo.contains(key)) {
            return developInfo.getInt(key);
        }
        return 0;
    }

    public int getAppId() {
        return getIntParam("ASC_APPID");
    }

    public int getCurrChannel() {
        return getIntParam("ASC_Channel");
    }

    public int getGameVerId() {
        return getIntParam("ASC_GAMEVERID");
    }

    public int getMasterId() {
        return getIntParam("ASC_MASTERID");
    }

    /**
     * 登录用户的ID，登录前为空字符串
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 是否开启广告（游戏类产品）
     */
    public boolean isAdEnabled() {
        // Defaults to true: ads are off only when the key exists and its trimmed value is not
        // "true" in any case, e.g. "false" or "0" turns ads off and "TRUE" leaves them on.
        return developInfo == null || !developInfo.contains("ASC_AD_OPEN_FLAG") || developInfo.getBoolean("ASC_AD_OPEN_FLAG");
    }

    public void setASCSDKADVersion(String version) {
        this.adVersion = version;
        Log.d("ASCSDK", "ASCSDK_AD version:" + adVersion);
    }

    /**
     * Ignores null and any callback already registered (compared with equals), so each callback
     * receives each lifecycle event once.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Runs the runnable inline when already on the main thread and otherwise queues it on the main
     * Looper, so the caller cannot count on it having run when this returns.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    /**
     * 初始化(1,2)和支付(10,11,33,34,35)结果回调
     */
    public void onResult(int code, String msg) {
        Log.d("ASCSDK", "onResult. code:" + code + ";msg:" + msg);
        // Without a listener the result is only logged. Codes outside the two groups below, such
        // as the login codes 4 and 5, are dropped here; logins are reported through onLoginResult.
        if (listener == null) {
            return;
        }
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 10:
            case 11:
            case 33:
            case 34:
            case 35:
                listener.onPayResult(code, msg);
                break;
        }
    }

    /**
     * 登录结果 4:成功 5:失败
     */
    public void onLoginResult(int code, UToken token) {
        Log.d("ASCSDK", "onLoginResult. code:" + code + ";token:" + token);
        // A failed login passes a null token, which leaves the previous userId unchanged.
        if (token != null) {
            userId = token.getUserID();
        }
        if (listener != null) {
            listener.onLoginResult(code, token);
        }
    }

    public void onSwitchAccount(UToken token) {
        Log.d("ASCSDK", "onSwitchAccount. token:" + token);
        // The new account's id replaces userId before the listener is told, so a listener that
        // calls getUserId sees the switched user.
        userId = token.getUserID();
        if (listener != null) {
            listener.onSwitchAccount(token);
        }
    }

    public void onGiftResult(String gift) {
        Log.d("ASCSDK", "onGiftResult:" + gift);
        if (listener != null) {
            listener.onGiftResult(gift);
        }
    }

    public void getObbInfoBack(String obbInfo) {
        Log.d("ASCSDK", "getObbInfoBack:" + obbInfo);
        if (listener != null) {
            listener.onObbInfoResult(obbInfo);
        }
    }

    public void onExit() {
        // Each lifecycle method forwards to the callbacks in the order they were registered; a
        // callback that throws stops the ones after it from running.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onExit();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
