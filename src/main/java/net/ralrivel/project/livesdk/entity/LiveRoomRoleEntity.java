/*
 * Describes one room role as an int value with a display label and a main-role label; the three
 * are set independently and none is derived from another.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 房间角色实体
 */
public class LiveRoomRoleEntity extends LiveBaseEntity {
    /**
     * 角色值
     */
    public int value;
    /**
     * 角色名称
     */
    public String label;
    /**
     * 主角色名称
     */
    public String mainLabel;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMainLabel() {
        return mainLabel;
    }

    public void setMainLabel(String mainLabel) {
        this.mainLabel = mainLabel;
    }
}
