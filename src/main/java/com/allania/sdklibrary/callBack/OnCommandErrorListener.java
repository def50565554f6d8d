package com.allania.sdklibrary.callBack;

import org.jetbrains.annotations.Nullable;

import toycallback.CommandErrorCallback;

/**
 * 指令执行失败的监听
 */
public interface OnCommandErrorListener extends CommandErrorCallback {
    /**
     * 指令执行失败信息
     *
     * @param text 错误信息
     */
    @Override
    void commandError(@Nullable String text);
}
