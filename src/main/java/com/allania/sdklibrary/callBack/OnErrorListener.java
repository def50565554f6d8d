package com.allania.sdklibrary.callBack;

import com.component.toymodule.toy.bean.BaseError;

import org.jetbrains.annotations.NotNull;

import toycallback.ErrorCallback;

/**
 * 错误回调
 */
public interface OnErrorListener extends ErrorCallback<BaseError> {
    /**
     * 错误信息
     * @param baseError 错误信息
     */
    @Override
    void onError(@NotNull BaseError baseError);
}
