/*
 * Carries the player's role to setUserGameRole as plain strings; setters store values unchanged
 * and unset fields stay null.
 */
package com.velvinia.band.model.params;

/** The player's role, passed to FilmApi.setUserGameRole. */
public class FilmRoleInfo {

    /**
     * Id of the server the role is on, paired with serviceName.
     */
    private String serviceId;
    private String serviceName;
    private String roleId;
    private String roleName;
    /**
     * Level is text, so "10" and "010" are different values and nothing checks that it is numeric.
     */
    private String roleLevel;
    /**
     * Creation time as text with no fixed format.
     */
    private String roleCreateTime;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String submitType;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
