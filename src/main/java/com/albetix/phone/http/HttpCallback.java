package com.albetix.phone.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * Hands each backend answer's code, msg and info to onSuccess; a failed request or an unreadable
 * answer goes to onError. The loading dialog, when asked for, shows while the request runs.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(String body) {
        return JSON.parseObject(body, JsonBean.class);
    }

    @Override
    public void onStart() {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) mLoadingDialog.show();
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean == null) {
            onError(response);
        } else {
            onSuccess(bean.code, bean.msg, bean.info);
        }
    }

    @Override
    public void onError(Response<JsonBean> response) {
        onError();
    }

    public void onError() {
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
