/*
 * Adapts user actions to the XMSDK singleton, forwarding login, account switching and exit and
 * reporting only those as supported.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.sdk.utils.Arrays;

/**
 * 小米用户实现
 */
public class XMUser extends ASCUserAdapter {
    
    /**
     * Names matched by isSupportMethod; keep in step with the overrides below.
     */
    private String[] supportedMethods = { "login", "switchLogin", "exit" };
    
    /**
     * 小米用户构造方法
     */
    public XMUser(Activity context) {
        // Runs SDK initialisation before any forwarded call on this instance.
        XMSDK.getInstance().initOnCreate();
    }
    
    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        XMSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        XMSDK.getInstance().switchLogin();
    };
    
    @Override
    public void exit() {
        XMSDK.getInstance().exit();
    }

}
