package com.component.dxutilcode.lib.utils

/** Short form of LogHelper.log with the SDK's tag. */
object LogUtil {
    fun log(msg: String) = LogHelper.log("ToySdk", msg)
}
