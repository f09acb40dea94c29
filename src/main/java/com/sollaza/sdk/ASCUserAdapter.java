/*
 * Base for user plugins: login, switchLogin and exit do nothing until a subclass overrides them.
 */
package com.sollaza.sdk;

/**
 * 用户插件的基类，渠道按需覆盖
 */
public abstract class ASCUserAdapter implements IPlugin {

    public void login() {
    }

    public void switchLogin() {
    }

    public void exit() {
    }
}
