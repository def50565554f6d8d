package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.AutoSwitchCallback;

/**
 * Gives the auto-switch type and status for one toy, both as plain ints.
 */
public interface OnCallBackGetAutoSwitchListener extends AutoSwitchCallback {
    /**
     * GetAutoSwitch 开关状态 回调
     *
     * @param toyId  玩具ID
     * @param type   类型
     * @param status 状态
     */
    @Override
    void switchStatus(@NotNull String toyId, int type, int status);
}
