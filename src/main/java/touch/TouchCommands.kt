package touch

import analyze.replyNumbers
import dispatch.CommandDispatcher
import dispatch.ReplyParser
import level.TouchLevelCommand
import state.TouchValueCommand

/** The touch mode in a GetMode reply ("3;"). */
object TouchModeCommand : ReplyParser<Int>() {
    override fun parse(read: String): Int? = replyNumbers(read).firstOrNull()
}

/** The two site values in a GetSite reply ("40:60;"); null unless there are two. */
object SiteCommand : ReplyParser<List<Int>>() {
    override fun parse(read: String): List<Int>? = replyNumbers(read).takeIf { it.size == 2 }
}

object GetTouchModeCommand {
    fun send(address: String) = CommandDispatcher.send(address, "GetMode;", TouchModeCommand)
}

object SetTouchModeCommand {
    fun send(address: String, value: Int) = CommandDispatcher.send(address, "SetMode:$value;")
}

/** Reads site, motor count and level (GetM2). */
object GetTouchValueCommand {
    fun send(address: String) = CommandDispatcher.send(address, "GetM2;", TouchValueCommand)
}

object GetTouchLevelCommand {
    fun send(address: String) = CommandDispatcher.send(address, "RdTchLvl;", TouchLevelCommand)
}

/** Sets the touch level; spelled as the RdTchLvl that reads it. */
object SetTouchLevelCommand {
    fun send(address: String, value: Int) = CommandDispatcher.send(address, "SetTchLvl:$value;")
}
