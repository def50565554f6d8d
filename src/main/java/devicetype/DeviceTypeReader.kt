package devicetype

import analyze.replyBody
import bus.EventBusHelper
import core.ToyManager
import device.ToyInfoEvent
import dispatch.CommandDispatcher

/**
 * Reads the toy's type and version ("DeviceType;", answered "<symbol>:<version>:<mac hex>;"), after
 * connecting and on request; keeps them in its record (the type code lower case, as DeviceModel reads
 * it) and posts a ToyInfoEvent, which reaches the app's device type callback.
 */
object DeviceTypeReader {
    fun read(address: String) = CommandDispatcher.send(address, "DeviceType;") { reply ->
        val parts = replyBody(reply).split(":")
        val version = parts.getOrNull(1)?.toIntOrNull()
        val toy = ToyManager.getToyInfo(address)
        if (version != null && toy != null) {
            toy.symbol = parts[0].lowercase()
            toy.version = version
            EventBusHelper.post(ToyInfoEvent(address, reply))
        }
    }
}
