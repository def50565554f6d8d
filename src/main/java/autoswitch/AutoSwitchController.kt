package autoswitch

import device.command.CommandRegistry
import dispatch.CommandDispatcher
import state.SwitchStatusCommand

object AutoSwitchController {
    /** Reads the auto switch; spelled as the registry's AutoSwith. */
    fun getAutoSwitch(address: String) = CommandDispatcher.send(address, "GetAutoSwith;", SwitchStatusCommand)

    fun setAutoSwitch(address: String, type: Boolean, status: Boolean) =
        CommandDispatcher.send(address, CommandRegistry.autoSwitch.text(if (type) 1 else 0, if (status) 1 else 0))
}
