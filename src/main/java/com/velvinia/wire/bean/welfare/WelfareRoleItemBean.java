package com.velvinia.wire.bean.welfare;

/**
 * One game role of the player, with its server; shown in the role picker as "server-role".
 */
public class WelfareRoleItemBean {

    private String server_num;
    private String server_name;
    private String role_id;
    private String role_name;

    public String getServer_num() {
        return server_num;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    @Override
    public String toString() {
        return server_name + "-" + role_name;
    }
}
