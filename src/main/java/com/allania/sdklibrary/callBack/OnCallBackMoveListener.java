package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.MoveCallback;

/**
 * Only the toy ID is passed; the callback carries no move data.
 */
public interface OnCallBackMoveListener extends MoveCallback {
    /**
     * waggle, smartBean 移动结果的监听
     *
     * @param toyId 玩具id
     */
    @Override
    void moveWaggle(@NotNull String toyId);
}
