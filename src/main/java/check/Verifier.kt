package check

import com.component.dxutilcode.lib.utils.AppHolder
import util.MainHandler
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The licence check: asks the SDK's server whether the app (its package and token) may use the SDK.
 * The server's address is the system property [SERVER_PROPERTY]; there is no default. Only an HTTP 200
 * whose body is "OK" passes; every failure, a network failure included, carries a non-empty message.
 */
object Verifier {

    const val SERVER_PROPERTY = "allania.server"

    /** The server's base URL, read by [init]; null when the setting is missing. */
    var server: String? = null
        private set

    fun init() {
        server = System.getProperty(SERVER_PROPERTY)?.trim()?.trimEnd('/')?.ifEmpty { null }
    }

    /** Posts [body] to [path] on the server and returns the status code and the answer's text. */
    fun post(path: String, body: String): Pair<Int, String> {
        val base = server ?: throw IllegalStateException("no SDK server set (system property $SERVER_PROPERTY)")
        val conn = URL(base + path).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(body.toByteArray()) }
            val code = conn.responseCode
            val stream = if (code < 400) conn.inputStream else conn.errorStream
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "").trim()
        } finally {
            conn.disconnect()
        }
    }

    /** Asks in the background; [result] runs on the main thread. */
    fun verify(token: String, result: (Boolean, String?) -> Unit) {
        val pkg = AppHolder.getApp().packageName
        Thread {
            val (success, message) = try {
                val (code, text) = post("/verify", "token=${enc(token)}&package=${enc(pkg)}")
                if (code == 200 && text == "OK") true to null
                else false to text.ifEmpty { "licence refused (HTTP $code)" }
            } catch (e: Exception) {
                false to "licence check failed: ${e.message ?: e.javaClass.simpleName}"
            }
            MainHandler.post { result(success, message) }
        }.start()
    }

    fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
}
