package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.BatteryV2Callback;

/**
 * Replaces the deprecated OnCallBackBatteryListener and also reports whether the toy is charging.
 */
public interface OnCallBackBatteryV2Listener extends BatteryV2Callback {
    /**
     * 电量 回调
     *
     * @param toyId      玩具ID
     * @param battery    电量
     * @param isCharging 是否正在充电
     */
    @Override
    void battery(@NotNull String toyId, int battery, boolean isCharging);
}
