/*
 * Static helpers that read an asset file as UTF-8 text, look up manifest meta-data through
 * AdPluginFactory, and show or hide a modal progress dialog.
 */
package com.sollaza.sdk;

import android.app.ProgressDialog;
import android.content.Context;

import com.sollaza.adsdk.base.AdPluginFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKTools {

    /**
     * 读取assets下的配置文件，失败返回null
     */
    public static String getAssetConfigs(Context context, String assetsFile) {
        // try-with-resources closes the asset stream on success and on failure; copying in
        // 4096-byte chunks means the file size need not be known in advance.
        try (InputStream in = context.getAssets().open(assetsFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters that
            // span two chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取AndroidManifest.xml中的meta-data
     */
    public static String getMetaData(Context context, String key) {
        // A missing key gives null; a value that is not a string, such as numeric meta-data, is
        // returned through toString.
        Object value = AdPluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? null : value.toString();
    }

    public static ProgressDialog showProgressTip(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so the dialog stays up until hideProgressTip is called with the returned
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        // Does nothing for null or for a dialog that is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
