/*
 * Stands in for a real ad plugin. Each banner, interstitial and splash call only shows a toast
 * saying the call succeeded and that the packaging tool is still needed to build the final channel
 * package. showVideo instead opens a dialog whose buttons report a simulated rewarded-video result
 * through ASCAdManager.onBackResult.
 */
package com.sollaza.adsdk.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sollaza.adsdk.ASCAdCode;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAd;

public class SimpleDefaultAd implements IAd {

    public SimpleDefaultAd() {

    }

    /**
     * The toast is posted through runOnMainThread so it is created on the main thread, whichever
     * thread the ad call came from.
     */
    private void tip(final String msg) {
        ASCAdManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ASCAdManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    //模拟视频回调
    public void DefaultVideoBack() {
        ASCAdManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ASCAdManager.getInstance().getContext());
                builder.setTitle("模拟视频回调(Analog video callback)");
                builder.setMessage("模拟视频回调会根据选择调用视频回调成功或者失败." +
                        "(The simulation video will be successful or failed according to the callback of the call.)");
                builder.setCancelable(true);

                builder.setPositiveButton("看视频成功(video play success)", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Success is reported as "1" under CODE_REWARD_VIDEO, and the fail button
                        // sends "0" under the same code.
                        ASCAdManager.getInstance().onBackResult(ASCAdCode.CODE_REWARD_VIDEO, "1");
                    }
                });

                builder.setNeutralButton("看视频失败(video play fail)", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ASCAdManager.getInstance().onBackResult(ASCAdCode.CODE_REWARD_VIDEO, "0");
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public boolean getIntersFlag() {
        tip("调用[插屏]接口成功，还需要经过打包工具来打出最终的渠道包");
        // Reports interstitials as unavailable, like the splash flag. Only getVideoFlag returns
        // true, so callers see video as the one available ad type.
        return false;
    }

    @Override
    public boolean getSplashFlag() {
        tip("调用[开屏]接口成功，还需要经过打包工具来打出最终的渠道包");
        return false;
    }

    @Override
    public boolean getVideoFlag() {
        tip("调用[视频]接口成功，还需要经过打包工具来打出最终的渠道包");
        return true;
    }

    @Override
    public void hideBanner() {
        tip("调用[横幅]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every name, so callers see no optional methods supported.
        return false;
    }

    @Override
    public void showBanner() {
        tip("调用[横幅]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showInters() {
        tip("调用[插屏]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showSplash() {
        tip("调用[开屏]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showVideo() {
        // Unlike the other show methods, this opens the simulated result dialog rather than a
        // toast.
        DefaultVideoBack();
    }
}
