/*
 * Keeps one music button for the current activity. show builds the 50 dp ImageView once, adds it
 * at the top left of the content view with FloatPopupItem as its click handler, and afterwards
 * only makes it visible. dismiss hides it. release detaches it and drops the singleton.
 */
package com.sollaza.sdk.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 音乐悬浮按钮，点击后由FloatPopupItem开关背景音乐
 */
public class FloatPopup {

	private static FloatPopup instance;
	private ImageView button;

	public static FloatPopup getInstance() {
		if (instance == null) {
			instance = new FloatPopup();
		}
		return instance;
	}

	public void show() {
		Activity activity = Util.getContext();
		// With no activity nothing is built, and a later show will try again.
		if (button == null && activity != null) {
			button = new ImageView(activity);
			button.setImageResource(R.drawable.sound);
			button.setContentDescription("音乐");
			button.setOnClickListener(new FloatPopupItem(activity));
			activity.addContentView(button, new FrameLayout.LayoutParams(Util.dp2px(50), Util.dp2px(50), Gravity.TOP | Gravity.LEFT));
		}
		if (button != null) {
			button.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (button != null) {
			button.setVisibility(View.GONE);
		}
	}

	public void release() {
		if (button != null && button.getParent() != null) {
			((ViewGroup) button.getParent()).removeView(button);
		}
		button = null;
		// Clearing the instance makes the next getInstance return a new popup.
		instance = null;
	}
}
