/*
 * Lifecycle hooks of the game Activity that ASCSDK relays to registered components; onExit is
 * driven by ASCSDK.onExit rather than by an Activity callback.
 */
package com.sollaza.sdk.base;

import android.content.Intent;

/**
 * 游戏Activity生命周期回调，由ASCSDK转发给各个组件
 */
public interface IActivityCallback {

    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();

    public void onRestart();

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 游戏退出
     */
    public void onExit();
}
