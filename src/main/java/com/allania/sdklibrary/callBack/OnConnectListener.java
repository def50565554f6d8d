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
     * @param toyId 玩具ID
     * @param state the connection state: STATE_CONNECTING, STATE_CONNECTED or STATE_FAILED
     */
    @Override
    void onConnect(@NotNull String toyId, @NotNull String state);
}
