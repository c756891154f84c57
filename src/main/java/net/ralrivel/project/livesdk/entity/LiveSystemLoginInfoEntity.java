/*
 * Holds the tenant, user name and password of a system login as public strings with plain
 * accessors. Nothing here trims or validates them, so null or empty values are kept as set.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 系统登录参数实体
 */
public class LiveSystemLoginInfoEntity extends LiveBaseEntity {
    /**
     * 租户
     */
    public String tenant;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 密码
     */
    public String password;

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
