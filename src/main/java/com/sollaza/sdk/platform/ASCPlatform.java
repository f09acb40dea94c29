/*
 * Singleton entry point that the game calls for init, login, exit and gift codes. init registers
 * the listener with ASCSDK and initializes it. It reports code 2 when there are no SDK params, and
 * otherwise creates the user plugin and reports code 1. login and switchLogin forward to that
 * plugin, or only log while it is unset. exitSDK tries the plugin's own exit first. exchangeGift
 * hands the code to a background task that returns the gift, or null, through onGiftResult on the
 * main thread.
 */
package com.sollaza.sdk.platform;

import android.app.Activity;
import android.os.AsyncTask;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.ASCUserAdapter;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.verify.ASCProxy;

/**
 * 游戏调用SDK的入口
 */
public class ASCPlatform {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static ASCPlatform instance;

    /**
     * Assigned only at the end of a successful init, so login, switchLogin and exitSDK null-check
     * it before use.
     */
    private ASCUserAdapter userPlugin;

    private ASCPlatform() {
    }

    public static ASCPlatform getInstance() {
        if (instance == null) {
            instance = new ASCPlatform();
        }
        return instance;
    }

    /**
     * 初始化SDK，结果通过 callback.onInitResult 返回
     */
    public void init(Activity activity, ASCInitListener callback) {
        // With no listener there is nowhere to send the init result, so init stops before ASCSDK
        // is touched.
        if (callback == null) {
            Log.d("ASCSDK", "ASCInitListener must be not null.");
            return;
        }
        // The listener is set before ASCSDK.init so that the onResult calls below have a listener
        // to report to.
        ASCSDK.getInstance().setSDKListener(callback);
        ASCSDK.getInstance().init(activity);
        // Missing params mean there is no developer config. Code 2 is reported and userPlugin
        // stays null.
        if (ASCSDK.getInstance().getSDKParams() == null) {
            ASCSDK.getInstance().onResult(2, "init failed. no developer config");
            return;
        }
        userPlugin = (ASCUserAdapter) PluginFactory.getInstance().initPlugin(1);
        ASCSDK.getInstance().onResult(1, "init success");
    }

    public void login(Activity activity) {
        if (userPlugin == null) {
            Log.e("ASCSDK", "The user plugin is not inited or inited failed.");
            return;
        }
        userPlugin.login();
    }

    public void switchLogin() {
        if (userPlugin == null) {
            Log.e("ASCSDK", "The user plugin is not inited or inited failed.");
            return;
        }
        userPlugin.switchLogin();
    }

    /**
     * 退出：渠道有退出界面时用渠道的，否则回调游戏的 onGameExit
     */
    public void exitSDK(final ASCExitListener callback) {
        ASCSDK.getInstance().onExit();
        // A channel exit that the plugin supports takes precedence, and the callback is then not
        // called at all.
        if (userPlugin != null && userPlugin.isSupportMethod("exit")) {
            userPlugin.exit();
        } else if (callback != null) {
            // onGameExit is posted to the main thread, so the game can open its exit dialog from
            // there.
            ASCSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onGameExit();
                }
            });
        }
    }

    /**
     * 兑换礼包码，结果通过 onGiftResult 返回，失败时为null
     */
    public void exchangeGift(String giftCode) {
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new GiftTask(giftCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GiftTask extends AsyncTask<Void, Void, String> {

        private String giftCode;

        public GiftTask(String giftCode) {
            this.giftCode = giftCode;
        }

        @Override
        protected String doInBackground(Void... params) {
            return ASCProxy.exchangeGift(giftCode);
        }

        @Override
        protected void onPostExecute(String gift) {
            // onPostExecute runs on the main thread. An empty reply is treated like null, so the
            // game sees null for both.
            if (gift == null || gift.isEmpty()) {
                Log.e("ASCSDK", "exchange gift failed. code:" + giftCode);
                ASCSDK.getInstance().onGiftResult(null);
            } else {
                ASCSDK.getInstance().onGiftResult(gift);
            }
        }
    }
}
