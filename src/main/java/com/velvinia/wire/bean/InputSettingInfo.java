package com.velvinia.wire.bean;

/**
 * Soft-keyboard mode wanted by a page: 0 normal, 1 and 2 the two resize modes.
 */
public class InputSettingInfo {

    private int currentInputSetting;

    public InputSettingInfo(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    public int getCurrentInputSetting() {
        return currentInputSetting;
    }
}
