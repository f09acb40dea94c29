/*
 * Maps integer ad plugin types to class names read from the asc_plugin_config.xml asset, then
 * builds plugin objects by reflection. loadPluginInfo must run before initPlugin, or the map stays
 * empty and every initPlugin call logs an error and returns null. Entries with a type below 100
 * are never stored. One shared instance holds the map and is created on the first getInstance
 * call.
 */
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

    /**
     * Keyed by plugin type, valued with the fully qualified class name. It is filled only by
     * loadPluginInfo.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();

    private AdPluginFactory() {
    }

    public static AdPluginFactory getInstance() {
        if (instance == null) {
            instance = new AdPluginFactory();
        }
        return instance;
    }

    private String getPluginName(int type) {
        // Returns null for an unknown type. initPlugin calls this only after isSupportPlugin has
        // confirmed the key.
        return supportedPlugins.containsKey(type) ? supportedPlugins.get(type) : null;
    }

    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    /**
     * Returns the manifest meta-data Bundle. If the package is not found or has no meta-data, it
     * returns an empty Bundle, so this method never returns null.
     */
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
    public Object initPlugin(int type) {
        Class<?> cls;
        Object obj = null;
        try {
            if (!isSupportPlugin(type)) {
                Log.e("ASCSDK_AD", "The config of the ASCSDK_AD is not support plugin type:" + type);
                return obj;
            }
            cls = Class.forName(getPluginName(type));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return obj;
        }
        try {
            // Prefers a constructor that takes an Activity and passes it the manager's context.
            // Any failure, such as no such constructor, a context that is not an Activity, or a
            // throwing constructor, falls back to the no-argument constructor. If both fail, both
            // traces are printed and null is returned.
            obj = cls.getDeclaredConstructor(Activity.class)
                    .newInstance(ASCAdManager.getInstance().getContext());
        } catch (Exception e) {
            try {
                obj = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e2) {
                e2.printStackTrace();
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 加载asc_plugin_config.xml 文件，获取所有插件实现的类名.
     */
    public void loadPluginInfo(Context context) {
        String configs = SDKTools.getAssetConfigs(context, "asc_plugin_config.xml");
        if (configs == null) {
            Log.e("ASCSDK_AD", "fail to load plugin_config.xml");
            return;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(configs));
            // Walks every parse event up to the end of the document. Only start tags named plugin
            // are acted on.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(parser.getName())) {
                            // Attributes are read by position, so the class name must be the first
                            // attribute and the type the second. The type must be a decimal
                            // integer.
                            String name = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            // Types below 100 are ignored, for example type 99 is skipped and 100
                            // is stored. A repeated type overwrites the earlier class name.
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
