package legacy

import dispatch.CommandDispatcher
import waggle.SecondWaggleCommand

/** Moves of the legacy protocol (firmware below 100): prepared, then started. */
object LegacyMoveController {
    fun prepareMove(address: String) = CommandDispatcher.send(address, "Waggle:Prepare;")

    fun startMove(address: String) = CommandDispatcher.send(address, "Waggle:Start;", SecondWaggleCommand)

    fun stopMove(address: String) = CommandDispatcher.send(address, "Waggle:Stop;")
}
