package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.AidLightStatusCallback;

/**
 * 应急灯状态监听
 */
public interface OnCallBackAidLightStatusListener extends AidLightStatusCallback {

    /**
     * 应急灯状态 回调
     *
     * @param toyId          玩具ID
     * @param lightStatusInt 应急灯状态
     */
    @Override
    void aidLightStatus(@NotNull String toyId, int lightStatusInt);

}
