// Stand-in for the Unity player: Activity whose content is a plain FrameLayout standing for the game view (not the real Unity player)
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Unlike Unity's activity, this creates no UnityPlayer and forwards no lifecycle calls to one.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
