package feedback

import device.command.CommandRegistry
import dispatch.CommandDispatcher

/** Turns the toy's feedback notifications ("AA..." pushes) on or off. */
object FeedbackController {
    fun setFeedback(address: String, on: Boolean) =
        CommandDispatcher.send(address, CommandRegistry.notify.text(if (on) 1 else 0))
}
