/*
 * Keeps a static reference to the Activity set by MainActivity.onCreate, and converts between dp
 * and px using the system display density.
 */
package com.sollaza.sdk.test;

import android.app.Activity;
import android.content.res.Resources;

public class Util{
	private static Activity activity;
	public static void setContext(Activity act){
		activity = act;
	}
	
	public static Activity getContext(){
		return activity;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
	 * 27.5 + 0.5 = 28.0, which is 28 px.
	 */
	public static int dp2px(int dp) {  
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);  
    }  
  
    public static int px2dp(int px) {  
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5F);  
    }  
}
