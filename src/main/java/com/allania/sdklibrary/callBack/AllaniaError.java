package com.allania.sdklibrary.callBack;

import com.component.toymodule.toy.bean.BaseError;

import org.jetbrains.annotations.Nullable;

/**
 * Error type for OnConnectListener's connect callback; the text may be null.
 */
public final class AllaniaError extends BaseError {

    public AllaniaError(int code, @Nullable String text) {
        super(code, text);
    }
}
