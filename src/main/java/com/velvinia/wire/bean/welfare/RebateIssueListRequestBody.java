/*
 * Carries the parameters of a reward-issue request as a mutable bean: player and game identity
 * strings, role and server, the gear whose issues are wanted, a status filter and the page. Each
 * setter stores its argument unchanged, with no range check.
 */
package com.velvinia.wire.bean.welfare;

/**
 * Request for the reward issues of a gear. issueStatus: 0 pending, 1 issued, 2 failed, 3 issuing.
 */
public class RebateIssueListRequestBody {

    private String platId;
    private String originalGamePid;
    private String playerAccount;
    private String roleId;
    private String serverId;
    /**
     * Same int id as the gearId of RebateGearItemBean.
     */
    private int gearId;
    /**
     * Defaults to 0, which the class comment names pending, so a body whose status is never set
     * asks for pending issues.
     */
    private int issueStatus;
    /**
     * pageSize and currentPage stay 0 until set.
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

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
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
