package light

import analyze.replyNumbers
import dispatch.CommandDispatcher
import dispatch.ReplyParser

/** A GetALight reply; its value is kept in the toy's record (command.ALightStatusCommand). */
object AidLightCommand : ReplyParser<Unit>() {
    override fun parse(read: String): Unit? = if (replyNumbers(read).isEmpty()) null else Unit
}

object LightController {
    fun setLight(address: String, on: Boolean) =
        CommandDispatcher.send(address, if (on) "Light:On;" else "Light:Off;")
}
