package analyze

import result.CommandResultParser

/** Reads a move reply: of the current move protocol (first) or the legacy one (second). */
object WaggleAnalyzer {

    data class WaggleInfo(val legacy: Boolean, val ok: Boolean, val reply: String)

    fun firstWaggle(read: String) = WaggleInfo(false, CommandResultParser.isOk(read), replyBody(read))

    fun secondWaggle(read: String) = WaggleInfo(true, CommandResultParser.isOk(read), replyBody(read))
}
