package com.velvinia.wire.bean.welfare;

/**
 * One title template that can be applied for; select marks the chosen one on screen.
 */
public class CustomTitleItemBean {

    private int tempId;
    private String titleTempName;
    private String titlePicture;
    private boolean select;

    public int getTempId() {
        return tempId;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
