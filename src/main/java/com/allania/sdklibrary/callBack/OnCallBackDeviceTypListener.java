package com.allania.sdklibrary.callBack;

import com.component.toymodule.toy.bean.BaseToy;

import org.jetbrains.annotations.NotNull;

import toycallback.DeviceTypeCallback;

/**
 * 设备类型的监听
 */
public interface OnCallBackDeviceTypListener extends DeviceTypeCallback<BaseToy> {
    /**
     * 设备类型回调
     *
     * @param toyId 玩具id
     * @param entity 玩具实体类
     */
    @Override
    void deviceType(@NotNull String toyId, @NotNull BaseToy entity);
}
