package com.allania.sdklibrary.callBack;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

import toycallback.BatteryCallback;

/**
 * 电量的监听
 */
@kotlin.Deprecated(
        message = "",
        replaceWith = @ReplaceWith(
                expression = "OnCallBackBatteryV2Listener",
                imports = {}
        )
)
public interface OnCallBackBatteryListener extends BatteryCallback {

    /**
     * 电量 回调
     *
     * @param toyId      玩具ID
     * @param battery    电量
     */
    @Override
    void battery(@NotNull String toyId, int battery);
}
