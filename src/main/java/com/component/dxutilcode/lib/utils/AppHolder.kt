package com.component.dxutilcode.lib.utils

import android.app.Application

/** Holds the application the SDK was initialised with. */
object AppHolder {

    private var app: Application? = null

    fun init(app: Application) {
        this.app = app
    }

    fun getApp(): Application = app ?: throw IllegalStateException("AppHolder.init was not called")
}
