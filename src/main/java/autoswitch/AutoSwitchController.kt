package autoswitch

import device.command.CommandRegistry
import dispatch.CommandDispatcher
import state.SwitchStatusCommand

object AutoSwitchController {
    /** Reads the auto switch; spelled as the registry's AutoSwith. */
    fun getAutoSwitch(address: String) = CommandDispatcher.send(address, "GetAutoSwith;", SwitchStatusCommand)

    fun setAutoSwitch(address: String, a: Boolean, b: Boolean) =
        CommandDispatcher.send(address, CommandRegistry.autoSwitch.text(if (a) 1 else 0, if (b) 1 else 0))
}
