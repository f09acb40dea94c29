/*
 * Callback interface the game implements and passes to ASCSDK.setSDKListener; ASCSDK routes init,
 * pay, login, account-switch, gift and OBB results to it.
 */
package com.sollaza.sdk.platform;

import com.sollaza.sdk.ASCOrder;
import com.sollaza.sdk.ProductQueryResult;
import com.sollaza.sdk.verify.UToken;

import java.util.List;

/**
 * SDK回调接口
 */
public interface ASCInitListener {

    /**
     * 初始化结果 1:成功 2:失败
     */
    public void onInitResult(int result, String msg);

    /**
     * 登录结果 4:成功 5:失败
     */
    public void onLoginResult(int code, UToken token);

    /**
     * Called with the new account's token after ASCSDK has already updated its user id.
     */
    public void onSwitchAccount(UToken token);

    public void onLogout();

    /**
     * 支付结果 10:成功 11:失败 33:取消 35:支付中
     */
    public void onPayResult(int result, String msg);

    public void onProductQueryResult(List<ProductQueryResult> results);

    public void onGiftResult(String giftCode);

    public void onSinglePayResult(int code, ASCOrder order);

    public void onObbInfoResult(String obbInfo);

    public void onDestroy();
}
