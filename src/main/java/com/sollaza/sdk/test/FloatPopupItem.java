/*
 * A popup window whose click handler alternates between stopping and starting music through
 * MainActivity, keeping the current state in one static flag.
 */
package com.sollaza.sdk.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

public class FloatPopupItem extends PopupWindow implements View.OnClickListener {

	public int width;
	private int height = Util.dp2px(50);
	private FloatPopup floatPopup;
	/**
	 * Static, so every instance shares one toggle; while it is false, the next click stops the
	 * music.
	 */
	public static boolean sound=false;

	interface OnItemClickListener {
		public void onItemClick(int position);
	}
	
	@SuppressLint("NewApi")
	public FloatPopupItem(Context context) {

	}

	// Toggles the background music on each click
	@Override
	public void onClick(View v) {
		floatPopup=FloatPopup.getInstance();
		if(!sound){
			MainActivity.stop();
		}else{
			MainActivity.play();
			Log.e("FFFF", "2222");
		}
		// Flipped only after acting, so from the initial false the first click stops and the
		// second plays.
		sound=!sound;
		Log.e("FFFF", "3333");
		
	}

}
