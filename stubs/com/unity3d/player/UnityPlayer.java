// Stand-in for the Unity player: UnitySendMessage only logs the message (not the real Unity player)
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.d("Unity", "UnitySendMessage " + gameObject + " " + method + " " + arg);
    }
}
