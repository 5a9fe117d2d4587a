/*
 * Carries the parameters of a gear-list request as a mutable bean: the player and game identity
 * strings, the activity id, the role and server, and the page to fetch. Each setter stores its
 * argument unchanged, with no check.
 */
package com.velvinia.wire.bean.welfare;

/**
 * Request for the gears of a welfare activity, for one role of the player.
 */
public class RebateGearListRequestBody {

    private String platId;
    private String originalGamePid;
    private String playerAccount;
    /**
     * An int, so an activity id that is never set reads as 0.
     */
    private int activeId;
    private String roleId;
    private String serverId;
    /**
     * pageSize and currentPage stay 0 until set; nothing here fixes whether pages count from 0 or
     * 1.
     */
    private int pageSize;
    private int currentPage;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
