/*
 * Activity-bound hooks for opening a game center, checking launch origin and running features by
 * id.
 */
package com.sollaza.sdk;

import android.app.Activity;

public interface ISpecialInterface {

    public void showGameCenter(Activity activity);

    public boolean isFromGameCenter(Activity activity);

    public void performFeature(Activity activity, String id);
}
