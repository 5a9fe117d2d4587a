package com.velvinia.band.model;

/** One entry of assets/film_permission.info: a runtime permission the guide screen asks for. */
public class PermissionInfo {

    private String permission;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
