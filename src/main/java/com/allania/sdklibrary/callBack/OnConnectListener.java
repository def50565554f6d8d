package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.NotNull;

import toycallback.ConnectCallback;

/**
 * 玩具连接的监听
 */
public interface OnConnectListener extends ConnectCallback<AllaniaError> {
    /**
     * 玩具连接成功
     *
     * @param name        玩具名字
     * @param toyId 玩具ID
     */
    @Override
    void onConnect(@NotNull String name, @NotNull String toyId);
}
