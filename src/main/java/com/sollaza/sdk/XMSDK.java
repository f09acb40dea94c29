/*
 * Wraps MiCommplatform for login, account switching, payment and exit, and turns its callbacks
 * into ASCSDK results. initOnCreate must run before any other call, since it copies the Activity
 * from ASCSDK that every later call uses. pay does not call the game center SDK itself: it stores
 * the order, makes it available through getCurrBuyInfo, and starts TransparentPayActivity.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.content.Intent;

import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.mi.TransparentPayActivity;
import com.sollaza.sdk.verify.UToken;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * 小米游戏中心SDK：登录、切换账号、支付和退出
 */
public class XMSDK {

    private static XMSDK instance;

    private Activity context;

    /**
     * Holds only the latest order; a second pay call replaces it.
     */
    private MiBuyInfo currBuyInfo;

    public static XMSDK getInstance() {
        if (instance == null) {
            instance = new XMSDK();
        }
        return instance;
    }

    public void initOnCreate() {
        Log.d("ASCSDK", "XMSDK initOnCreate");
        this.context = ASCSDK.getInstance().getContext();
    }

    public void login() {
        miLogin(false);
    }

    public void switchLogin() {
        miLogin(true);
    }

    /**
     * login and switchLogin share this flow; isSwitch only chooses which ASCSDK callback receives
     * the token.
     */
    private void miLogin(final boolean isSwitch) {
        MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                Log.d("ASCSDK", "XMSDK login finished. code:" + code);
                // A nonzero code or a missing account maps to the generic failure code 5 with no
                // token, so the SDK's own error code appears only in the log.
                if (code != 0 || account == null) {
                    ASCSDK.getInstance().onLoginResult(5, null);
                    return;
                }
                // The account's uid becomes the user id and its session id becomes the token.
                UToken token = new UToken(account.getUid(), account.getSessionId());
                if (isSwitch) {
                    ASCSDK.getInstance().onSwitchAccount(token);
                } else {
                    // 4 is the success code that ASCInitListener.onLoginResult expects.
                    ASCSDK.getInstance().onLoginResult(4, token);
                }
            }
        });
    }

    /**
     * 支付：保存订单信息后打开透明支付界面
     */
    public void pay(MiBuyInfo buyInfo) {
        this.currBuyInfo = buyInfo;
        // Starts the pay Activity from the stored game Activity, which is only set once
        // initOnCreate has run.
        context.startActivity(new Intent(context, TransparentPayActivity.class));
    }

    public MiBuyInfo getCurrBuyInfo() {
        return currBuyInfo;
    }

    public void exit() {
        MiCommplatform.getInstance().miAppExit(context, new OnExitListener() {
            @Override
            public void onExit(int code) {
                Log.d("ASCSDK", "XMSDK exit. code:" + code);
                // Only code 0 finishes the game Activity; any other code leaves the game running.
                if (code == 0) {
                    context.finish();
                }
            }
        });
    }
}
