package version

import analyze.replyBody
import dispatch.ReplyParser

/** The toy's answer to GetVersion ("type:name:version;"), without its ";". */
object GetVersionCommand : ReplyParser<String>() {
    override fun parse(read: String): String? = replyBody(read).ifEmpty { null }
}
