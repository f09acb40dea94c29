// Stand-in for the Xiaomi game center SDK: login, pay and exit; pay answers UNPAID unless a test says otherwise (not the real SDK)
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int PAY_UNPAID = -1;
    private static final String TAG = "ASCSDK";
    private static MiCommplatform instance;
    private int loginAnswer = 0;
    private int payAnswer = PAY_UNPAID;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests: 0 = login succeeds, anything else is passed to the listener as the error code. */
    public void setLoginAnswer(int loginAnswer) {
        this.loginAnswer = loginAnswer;
    }

    /** For tests: the code every later miUniPay answers with (default PAY_UNPAID). */
    public void setPayAnswer(int payAnswer) {
        this.payAnswer = payAnswer;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (loginAnswer != 0) {
            Log.d(TAG, "miLogin failed: " + loginAnswer);
            listener.finishLoginProcess(loginAnswer, null);
            return;
        }
        MiAccountInfo account = new MiAccountInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.d(TAG, "miLogin ok: uid=" + account.getUid());
        listener.finishLoginProcess(0, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (buyInfo == null) {
            throw new IllegalArgumentException("buyInfo is null");
        }
        Log.d(TAG, "miUniPay order=" + buyInfo.getCpOrderId() + " amount=" + buyInfo.getAmount() + " answer=" + payAnswer);
        listener.finishPayProcess(payAnswer);
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        Log.d(TAG, "miAppExit");
        listener.onExit(0);
    }
}
