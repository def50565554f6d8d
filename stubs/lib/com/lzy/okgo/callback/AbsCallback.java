package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's AbsCallback: converts the answer's text and receives the outcome on the main
 * thread, between onStart and onFinish.
 */
public abstract class AbsCallback<T> {

    public void onStart() {
    }

    public abstract T convertResponse(String body) throws Exception;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
