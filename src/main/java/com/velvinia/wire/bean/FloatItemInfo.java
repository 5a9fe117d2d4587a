package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * One entry of the float-ball menu (or the ball itself). moduleType "2" to "9" picks the page,
 * dotTag "1" shows a red dot. position is the entry's index in the menu, set on screen.
 */
public class FloatItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String moduleType;
    private String moduleName;
    private String iconUrl;
    private String iconUrlFalse;
    private String dotTag;
    private String linkUrl;
    private int position;

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlFalse() {
        return iconUrlFalse;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
