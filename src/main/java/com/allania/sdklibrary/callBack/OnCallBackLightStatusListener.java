package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.LightStatusCallback;

/**
 * Gives the light status for a toy ID as a plain int.
 */
public interface OnCallBackLightStatusListener extends LightStatusCallback {
    /**
     * 灯光状态 回调
     *
     * @param toyId  玩具ID
     * @param status 状态
     */
    @Override
    void lightStatus(@NotNull String toyId, int status);
}
