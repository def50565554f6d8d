package com.component.toymodule.toy.bean

/**
 * An error the SDK reports to the app: its code and, where known, a text. The app's ToyEngine makes
 * them (createError), so an app may hand in its own subclass.
 */
open class BaseError(val code: Int, val text: String?) {

    val message: String
        get() = if (text.isNullOrEmpty()) "error $code" else text

    override fun toString(): String = "${javaClass.simpleName}($code, $message)"
}
