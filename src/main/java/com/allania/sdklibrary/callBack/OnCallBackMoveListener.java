package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.MoveCallback;

/**
 * Gets the move's result as text; the callback carries no toy ID.
 */
public interface OnCallBackMoveListener extends MoveCallback {
    /**
     * waggle, smartBean 移动结果的监听
     *
     * @param waggleInfo the move's result, as text
     */
    @Override
    void moveWaggle(@NotNull String waggleInfo);
}
