package com.sollaza.adsdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("UseSparseArrays")
public class AdPluginFactory {

    private static AdPluginFactory instance;

    private Map<Integer, String> supportedPlugins = new HashMap<>();

    private AdPluginFactory() {
    }

    public static AdPluginFactory getInstance() {
        if (instance == null) {
            instance = new AdPluginFactory();
        }
        return instance;
    }

    private String getPluginName(int i) {
        return supportedPlugins.containsKey(i) ? supportedPlugins.get(i) : null;
    }

    private boolean isSupportPlugin(int i) {
        return supportedPlugins.containsKey(i);
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

    /**
     * 初始化Plugin
     */
    public Object initPlugin(int i) {
        Class cls;
        Object obj = null;
        try {
            if (!isSupportPlugin(i)) {
                com.sollaza.sdk.log.Log.e("ASCSDK_AD", "The config of the ASCSDK_AD is not support plugin type:" + i);
                return obj;
            }
            cls = Class.forName(getPluginName(i));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return obj;
        }
        try {
            obj = cls.getDeclaredConstructor(Activity.class)
                    .newInstance(ASCAdManager.getInstance().getContext());
        } catch (Exception e2) {
            try {
                obj = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e22) {
                e22.printStackTrace();
                e2.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 加载asc_plugin_config.xml 文件，获取所有插件实现的类名.
     */
    public void loadPluginInfo(Context context) {
        String readConfigAssets = SDKTools.getAssetConfigs(context, "asc_plugin_config.xml");
        if (readConfigAssets == null) {
            com.sollaza.sdk.log.Log.e("ASCSDK_AD", "fail to load plugin_config.xml");
            return;
        }
        XmlPullParser newPullParser = Xml.newPullParser();
        try {
            newPullParser.setInput(new StringReader(readConfigAssets));
            for (int eventType = newPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = newPullParser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(newPullParser.getName())) {
                            String name = newPullParser.getAttributeValue(0);
                            int type = Integer.parseInt(newPullParser.getAttributeValue(1));
                            if (type >= 100) {
                                supportedPlugins.put(type, name);
                                Log.d("ASCSDK_AD",
                                        "Curr Supported Plugin: " + type + "; name:" + name);
                            }
                        }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
