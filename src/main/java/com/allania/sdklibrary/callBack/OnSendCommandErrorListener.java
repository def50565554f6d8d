package com.allania.sdklibrary.callBack;

import com.component.toymodule.toy.bean.BaseError;

import org.jetbrains.annotations.NotNull;

import toycallback.SendCommandErrorCallback;

/**
 * 发送指令时错误信息的监听
 */
public interface OnSendCommandErrorListener extends SendCommandErrorCallback<BaseError> {
    /**
     * 发送指令时错误信息的 回调
     *
     * @param toyId 玩具ID
     * @param error 错误
     */
    @Override
    void sendCommandError(@NotNull String toyId, @NotNull BaseError error);
}
