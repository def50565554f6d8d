package feedback

import callback.SiteCallback
import callback.TouchCallback

/**
 * Reads a feedback notification's bytes. Kind 1 (first byte) carries (site, value) pairs, kind 2
 * carries (site, motor, level) triples.
 */
object FeedbackParser {

    private fun groups(bytes: ByteArray, keys: List<String>): List<HashMap<String, Int>> =
        bytes.drop(1).map { it.toInt() and 0xFF }.chunked(keys.size).filter { it.size == keys.size }
            .map { HashMap(keys.zip(it).toMap()) }

    fun parse(bytes: ByteArray, callback: SiteCallback?) {
        val data = groups(bytes, listOf("site", "value"))
        callback?.touchModeFeedback(data)
        data.firstOrNull()?.let { callback?.getSite(it.getValue("site"), it.getValue("value")) }
    }

    fun parse(bytes: ByteArray, callback: TouchCallback?) {
        callback?.touchModeFeedback(groups(bytes, listOf("site", "motor", "level")))
    }
}
