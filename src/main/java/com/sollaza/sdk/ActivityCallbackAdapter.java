/*
 * Implements every IActivityCallback method with an empty body, so a component can extend it,
 * override only the events it needs and register with ASCSDK.setActivityCallback.
 */
package com.sollaza.sdk;

import android.content.Intent;

import com.sollaza.sdk.base.IActivityCallback;

/**
 * IActivityCallback的空实现，按需覆盖
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Reached through ASCSDK.onExit; the default does nothing.
     */
    @Override
    public void onExit() {
    }
}
