package level

import analyze.replyNumbers
import dispatch.ReplyParser

/** The touch level in a RdTchLvl reply ("2;"). */
object TouchLevelCommand : ReplyParser<Int>() {
    override fun parse(read: String): Int? = replyNumbers(read).firstOrNull()
}
