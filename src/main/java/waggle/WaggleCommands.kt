package waggle

import analyze.replyBody
import dispatch.ReplyParser

/** The reply to a move of the current protocol (move.MoveController), without its ";". */
object FirstWaggleCommand : ReplyParser<String>() {
    override fun parse(read: String): String? = replyBody(read)
}

/** The reply to a move of the legacy protocol (legacy.LegacyMoveController), without its ";". */
object SecondWaggleCommand : ReplyParser<String>() {
    override fun parse(read: String): String? = replyBody(read)
}
