/*
 * Shows a borderless, fully transparent and undimmed activity that starts a MiCommplatform payment
 * as soon as it is created, using the purchase info held by XMSDK. The payment's finishing status
 * code is turned into an ASCSDK.onResult call, and the activity closes itself once the payment
 * finishes or fails to start, so callers learn the outcome only through ASCSDK.
 */
package com.sollaza.sdk.mi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.XMSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public class TransparentPayActivity extends Activity {

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window calls run before pay() so the activity draws nothing of its own over the
        // payment screen; requestWindowFeature has to happen before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.0f);
        pay();
    }

    public void pay() {
    	
        try {
            // The context passed in comes from ASCSDK, not from this activity.
            MiCommplatform.getInstance().miUniPay(ASCSDK.getInstance().getContext(), XMSDK.getInstance().getCurrBuyInfo(),
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Only 0, -12 and -18006 get their own result; every other status falls
                        // through to the failure result, with the raw code appended to the
                        // message.
                        switch (code) {
                            case 0:
                            	ASCSDK.getInstance().onResult(10, "pay success");
                                break;
                            case -12:
                            	ASCSDK.getInstance().onResult(33, "pay cancel");
                                break;
                            case  -18006:
                            	ASCSDK.getInstance().onResult(35, "paying");
                            	break;
                            default:
                            	ASCSDK.getInstance().onResult(11, "pay failed. code:" + code);
                                break;
                        }
                        // Runs after each branch, so the transparent activity never outlives the
                        // payment callback.
                        TransparentPayActivity.this.finish();
                    }
                });
        } catch (Exception e) {
        	// A failure to start the payment is reported with the same result code as an unknown
        	// status, though the message may be null.
        	ASCSDK.getInstance().onResult(11, e.getMessage());
            e.printStackTrace();
            this.finish();
        }
    }
}
