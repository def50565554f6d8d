package com.albetix.phone;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class MyApplicationAssistant extends Application {

    public static MyApplicationAssistant sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ToastUtils.init(this);
    }
}
