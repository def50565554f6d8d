package move

import dispatch.CommandDispatcher
import waggle.FirstWaggleCommand

/** Moves of the current protocol; the start's reply reaches the app's move callback. */
object MoveController {
    fun startMove(address: String) = CommandDispatcher.send(address, "Move:Start;", FirstWaggleCommand)

    fun stopMove(address: String) = CommandDispatcher.send(address, "Move:Stop;")
}
