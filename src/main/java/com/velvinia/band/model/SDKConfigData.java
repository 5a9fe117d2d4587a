package com.velvinia.band.model;

import java.util.HashMap;
import java.util.Map;

/** The key/value map of assets/film_config.info (e.g. "Debug"). */
public class SDKConfigData {

    private Map<String, Object> configs = new HashMap<>();

    public void setConfigs(Map<String, Object> configs) {
        this.configs = configs == null ? new HashMap<String, Object>() : configs;
    }

    public Map<String, Object> getConfigs() {
        return configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /** The value as text ("" for a JSON null), or null when the key is absent. */
    public String getString(String key) {
        if (!configs.containsKey(key)) {
            return null;
        }
        Object value = configs.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
