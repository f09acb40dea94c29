// Stand-in for the Xiaomi game center SDK: pay result listener (not the real SDK)
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
