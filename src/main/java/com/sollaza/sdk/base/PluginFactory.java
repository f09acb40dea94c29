/*
 * Maps plugin type numbers to class names read from an assets XML file and builds plugins from
 * that map by reflection. loadPluginInfo fills the map during ASCSDK.init, and initPlugin only
 * finds types loaded by then. An unknown type, or any failure while constructing, gives null. The
 * map belongs to the singleton and lasts for the process.
 */
package com.sollaza.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * SDK插件工厂：读取asc_plugin_config.xml中类型小于100的插件（100以上由AdPluginFactory负责）
 */
public class PluginFactory {

    private static PluginFactory instance;

    /**
     * Keyed by type; if the XML lists a type twice, the later entry's class name wins.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 创建插件，优先使用带Activity参数的构造方法
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            Log.e("ASCSDK", "The config of the ASCSDK is not support plugin type:" + type);
            return null;
        }
        try {
            Class<?> cls = Class.forName(name);
            try {
                // Tries a declared constructor taking an Activity first and passes ASCSDK's
                // Activity; only when that constructor does not exist does it fall back to the
                // no-argument one. Other failures, such as a missing class or a constructor that
                // throws, land in the outer catch.
                return cls.getDeclaredConstructor(Activity.class).newInstance(ASCSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return cls.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadPluginInfo(Context context) {
        String configs = SDKTools.getAssetConfigs(context, "asc_plugin_config.xml");
        if (configs == null) {
            Log.e("ASCSDK", "fail to load asc_plugin_config.xml");
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(configs));
            // Walks every parser event; only start tags named plugin are read, and all other
            // elements and text are skipped.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A missing or non-numeric type attribute throws, and the catch below then
                    // stops reading the rest of the file while keeping the entries already stored.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    // Types 100 and above are skipped, e.g. type 6 (IDownload) is kept and type
                    // 101 is not.
                    if (type < 100) {
                        supportedPlugins.put(type, parser.getAttributeValue(null, "name"));
                        Log.d("ASCSDK", "Curr Supported Plugin: " + type + "; name:" + parser.getAttributeValue(null, "name"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
