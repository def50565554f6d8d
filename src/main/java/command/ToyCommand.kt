package command

import analyze.replyNumbers
import battery.BatteryEvent
import battery.CustomBatteryEvent
import bus.EventBusHelper
import core.ToyManager
import device.command.CommandRegistry
import dispatch.CommandDispatcher
import dispatch.ReplyParser
import light.AidLightCommand
import result.CommandResult

/**
 * A command for the toy at [address]: its wire text, and the parser its reply goes to. A command
 * with neither parser nor reply handler is a control, whose "OK;" / "ERR;" reaches the app's
 * success/error callbacks.
 */
abstract class ToyCommand(
    val address: String,
    val text: String,
    private val parser: ReplyParser<*>? = null
) {
    protected open val onReply: ((String) -> Unit)? = null

    fun send() = CommandDispatcher.send(address, text, parser, onReply)
}

class VibrateCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.vibrate.text(value))

class Vibrate1Command(address: String, value: Int) : ToyCommand(address, CommandRegistry.vibrate1.text(value))

class Vibrate2Command(address: String, value: Int) : ToyCommand(address, CommandRegistry.vibrate2.text(value))

class Vibrate3Command(address: String, value: Int) : ToyCommand(address, CommandRegistry.vibrate3.text(value))

class RotateCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.rotate.text(value))

class RotateClockwiseCommand(address: String, value: Int) :
    ToyCommand(address, CommandRegistry.rotateTrue.text(value))

class RotateAntiClockwiseCommand(address: String, value: Int) :
    ToyCommand(address, CommandRegistry.rotateFalse.text(value))

class RotateChangeCommand(address: String) : ToyCommand(address, CommandRegistry.rotateChange.text())

class AirInCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.airIn.text(value))

class AirOutCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.airOut.text(value))

class AirAutoCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.airLevel.text(value))

class ThrustCommand(address: String, value: Int) : ToyCommand(address, CommandRegistry.thrusting.text(value))

/** Several motors at once; -1 leaves a motor as it is. */
class MultiplyCommand(address: String, vararg values: Int) :
    ToyCommand(address, CommandRegistry.multiply.text(*values.toTypedArray()))

class FlashCommand(address: String) : ToyCommand(address, "Flash;")

/** A preset pattern; spelled as the registry's (private) Pat entry. */
class PresetCommand(address: String, value: Int) : ToyCommand(address, "Pat:$value;")

class SpeedCommand(address: String, speed: ByteArray) : ToyCommand(address, "Speed:${speed.joinToString(":")};")

/** Sets the touch values; the pair of GetM2 (touch.GetTouchValueCommand). */
class SetTouchValueCommand(address: String, a: Int, b: Int) : ToyCommand(address, "SetM2:$a:$b;")

class ALightCommand(address: String, on: Boolean) : ToyCommand(address, if (on) "ALight:On;" else "ALight:Off;")

/** Reads the aid light into the toy's record (isLedOpen), then hands the reply to AidLightCommand. */
class ALightStatusCommand(address: String) : ToyCommand(address, "GetALight;") {
    override val onReply: ((String) -> Unit) = { reply ->
        replyNumbers(reply).firstOrNull()?.let { ToyManager.getToyInfo(address)?.isLedOpen = it != 0 }
        AidLightCommand.handle(address, reply, reply.toByteArray(), text)
    }
}

class LightStatusCommand(address: String) :
    ToyCommand(address, CommandRegistry.getLight.text(), state.LightStatusCommand)

/** The toy's version (GetVersion), reported to the app's device info callback. */
class DeviceInfoCommand(address: String) :
    ToyCommand(address, CommandRegistry.getVersion.text(), version.GetVersionCommand)

/** The battery level, posted as a BatteryEvent, or a CustomBatteryEvent where the result says so. */
class BatteryCommand(address: String) : ToyCommand(address, CommandRegistry.battery.text()) {
    private var result = CommandResult.Battery(false)

    fun setResult(result: CommandResult.Battery) {
        this.result = result
    }

    override val onReply: ((String) -> Unit) = { reply ->
        replyNumbers(reply).firstOrNull()?.let {
            EventBusHelper.post(if (result.isCustom) CustomBatteryEvent(address, it) else BatteryEvent(address, it))
        }
    }
}
