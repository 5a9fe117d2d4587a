/*
 * A mutable holder for the reported role: five fields, each with a getter and setter, and no
 * checks, so empty or null values pass through unchanged.
 */
package com.velvinia.wire.bean.response;

/**
 * The game role reported after login: role, server and level.
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    private String serviceId;
    private String serviceName;
    /**
     * An int, so a level never set reads as 0 rather than null, unlike the four text fields.
     */
    private int roleLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
