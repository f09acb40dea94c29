/*
 * Callback with a single method, onGameExit, through which the game runs its own exit handling.
 */
package com.sollaza.sdk.platform;

/**
 * 渠道没有退出界面时，由游戏自己处理退出
 */
public interface ASCExitListener {

    public void onGameExit();
}
