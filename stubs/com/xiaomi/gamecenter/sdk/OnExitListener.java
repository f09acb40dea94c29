// Stand-in for the Xiaomi game center SDK: exit result listener (not the real SDK)
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}
