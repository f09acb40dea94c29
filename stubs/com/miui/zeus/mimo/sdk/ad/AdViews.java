// Stand-in for the Xiaomi Mimo ad SDK: builds the fake ad view shared by all ad types (not the real SDK)
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

final class AdViews {
    private AdViews() {
    }

    /** Ad view: content (tag "mimo_" + type, click -> onAdClick) plus close button (tag "mimo_close_" + type, click -> onClose). */
    static FrameLayout build(Context context, AdType adType, final MimoAdListener listener, final Runnable onClose) {
        FrameLayout adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height(context, adType)));

        View content = new View(context);
        content.setTag("mimo_" + adType.name());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button close = new Button(context);
        close.setText("X");
        close.setTag("mimo_close_" + adType.name());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }

    /** Removes the view from its parent, if it has one. */
    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int height(Context context, AdType adType) {
        if (adType == AdType.AD_BANNER) {
            return (int) (50 * context.getResources().getDisplayMetrics().density);
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
