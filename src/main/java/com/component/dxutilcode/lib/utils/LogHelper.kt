package com.component.dxutilcode.lib.utils

import android.util.Log

/** The SDK's log: to Android's log when enabled, and to the console when that is enabled too. */
object LogHelper {

    class Config {
        var logEnabled = true
            private set
        var consoleEnabled = false
            private set

        fun setLogEnabled(b: Boolean): Config = apply { logEnabled = b }

        fun setConsoleEnabled(b: Boolean): Config = apply { consoleEnabled = b }
    }

    private val config = Config()

    fun getConfig(): Config = config

    fun log(tag: String, msg: String) {
        if (!config.logEnabled) return
        Log.d(tag, msg)
        if (config.consoleEnabled) println("$tag: $msg")
    }

    fun logError(msg: String) {
        if (!config.logEnabled) return
        Log.e("ToySdk", msg)
        if (config.consoleEnabled) System.err.println("ToySdk: $msg")
    }
}
