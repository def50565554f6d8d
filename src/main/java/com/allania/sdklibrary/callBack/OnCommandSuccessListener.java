package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.Nullable;

import toycallback.CommandSuccessCallback;

/**
 * 指令成功的监听
 */
public interface OnCommandSuccessListener extends CommandSuccessCallback {
    /**
     * 指令执行成功信息
     *
     * @param text 信息
     */
    @Override
    void commandSuccess(@Nullable String text);
}
