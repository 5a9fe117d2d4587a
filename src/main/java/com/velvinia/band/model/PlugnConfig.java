package com.velvinia.band.model;

/** One entry of assets/film_module.info: the module type (1 IAuth ... 6 IOther) and its class name. */
public class PlugnConfig {

    private int type;
    private String plugnName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlugnName() {
        return plugnName;
    }

    public void setPlugnName(String plugnName) {
        this.plugnName = plugnName;
    }
}
