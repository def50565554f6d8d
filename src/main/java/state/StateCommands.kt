package state

import analyze.replyNumbers
import dispatch.ReplyParser

/** The light in a GetLight reply: "1;" on, "0;" off. */
object LightStatusCommand : ReplyParser<Boolean>() {
    override fun parse(read: String): Boolean? = replyNumbers(read).firstOrNull()?.let { it != 0 }
}

/** The auto switch's type and status in a GetAutoSwith reply ("1:0;"). */
object SwitchStatusCommand : ReplyParser<List<Int>>() {
    override fun parse(read: String): List<Int>? = replyNumbers(read).ifEmpty { null }
}

/** Site, motor count and level in a GetM2 reply ("1:2:3;"). */
object TouchValueCommand : ReplyParser<List<Int>>() {
    override fun parse(read: String): List<Int>? = replyNumbers(read).ifEmpty { null }
}
