/*
 * Read-only wrapper over the parsed developer properties that trims values and converts them to
 * int or boolean.
 */
package com.sollaza.sdk;

import java.util.Properties;

/**
 * 开发者配置参数（assets/developer_config.properties）
 */
public class SDKParams {

    private Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        String value = configs.getProperty(key);
        // Trimming lets " 1001 " parse as 1001 in getInt.
        return value == null ? null : value.trim();
    }

    public int getInt(String key) {
        String value = getString(key);
        // A missing or blank value gives 0; any other text that is not an integer throws
        // NumberFormatException.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true; a missing key gives false.
        return Boolean.parseBoolean(getString(key));
    }
}
