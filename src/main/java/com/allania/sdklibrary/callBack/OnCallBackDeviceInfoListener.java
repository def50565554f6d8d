package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.DeviceInfoCallback;

/**
 * 设备信息的监听
 */
public interface OnCallBackDeviceInfoListener extends DeviceInfoCallback {
    /**
     * 设备信息 回调
     *
     * @param toyId   玩具id
     * @param device 设备信息
     */
    @Override
    void deviceInfo(@NotNull String toyId, @NotNull String device);
}
