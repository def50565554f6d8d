package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the SDK's server on 127.0.0.1 at a free port ([url]): "/verify" (the licence check)
 * always refuses with a message; "/report" keeps each toy report (its form fields) in [reports].
 */
class SdkServer {
    val reports = CopyOnWriteArrayList<Map<String, String>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/verify") { ex ->
            reply(ex, 403, "licence refused: ${form(ex)["package"]} holds no licence")
        }
        server.createContext("/report") { ex ->
            reports += form(ex)
            reply(ex, 200, "OK")
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun form(ex: HttpExchange): Map<String, String> =
        ex.requestBody.bufferedReader().readText().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun reply(ex: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
