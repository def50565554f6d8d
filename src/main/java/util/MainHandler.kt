/*
 * One shared main-thread Handler, created on first use; posted runnables run on the main thread.
 */
package util

import android.os.Handler
import android.os.Looper

/** The main thread's handler. */
object MainHandler {

    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun getHandler(): Handler = main

    fun post(r: Runnable) = main.post(r)

    fun postDelayed(r: Runnable, ms: Long) = main.postDelayed(r, ms)
}
