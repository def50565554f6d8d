package dispatch

import analyze.replyBody
import android.os.Handler
import android.os.Looper
import bus.EventBusHelper
import core.ToyManager
import listener.CommandResultListener
import result.CommandResultParser
import status.ToyStatusCode
import toyevent.CommandResultEvent

/**
 * Writes commands to their toys, one in flight per toy: the toy's next reply (handed in by
 * ToyManager) is matched to the command in flight, and the next queued command is written only
 * then, or when the one in flight times out. Runs on the main thread.
 */
object CommandDispatcher {
    private const val TIMEOUT_MS = 3000L

    private class Pending(
        val mac: String,
        val text: String,
        val parser: ReplyParser<*>?,
        val onReply: ((String) -> Unit)?
    ) : Runnable {
        override fun run() = timeout(this)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = LinkedHashSet<CommandResultListener>()
    private val queues = HashMap<String, ArrayDeque<Pending>>()
    private val inFlight = HashMap<String, Pending>()

    fun registerListener(listener: CommandResultListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: CommandResultListener) {
        listeners.remove(listener)
    }

    /**
     * Queues text for the toy at mac. When its reply comes: parser?.handle(...), onReply, the
     * listeners (an "ER...;" reply is onCommandError COMMAND_ERROR, any other onCommandResult
     * SUCCESS) and, for a command sent with neither parser nor onReply (a control answered "OK;" /
     * "ERR;"), a CommandResultEvent. A toy that is not connected gives onCommandError NOT_CONNECTED.
     */
    fun send(mac: String, text: String, parser: ReplyParser<*>? = null, onReply: ((String) -> Unit)? = null) {
        if (!ToyManager.isConnected(mac)) {
            error(mac, text, ToyStatusCode.NOT_CONNECTED, "no connection to $mac")
            return
        }
        queues.getOrPut(mac) { ArrayDeque() }.addLast(Pending(mac, text, parser, onReply))
        if (!inFlight.containsKey(mac)) next(mac)
    }

    /** A reply from the toy at mac; false when no command was waiting for it. */
    internal fun onReply(mac: String, reply: String): Boolean {
        val p = inFlight.remove(mac) ?: return false
        handler.removeCallbacks(p)
        p.parser?.handle(mac, reply, reply.toByteArray(), p.text)
        p.onReply?.invoke(reply)
        if (CommandResultParser.isError(reply)) {
            error(mac, p.text, ToyStatusCode.COMMAND_ERROR, "Toy not support ${p.text} command")
        } else {
            val number = replyBody(reply).toIntOrNull()
            listeners.toList().forEach { it.onCommandResult(mac, p.text, ToyStatusCode.SUCCESS, number) }
        }
        if (p.parser == null && p.onReply == null) EventBusHelper.post(CommandResultEvent(mac, p.text, reply))
        next(mac)
        return true
    }

    /** The toy at mac went away: its command in flight and queued commands fail. */
    internal fun clear(mac: String) {
        val failed = listOfNotNull(inFlight.remove(mac)) + (queues.remove(mac) ?: emptyList())
        failed.forEach {
            handler.removeCallbacks(it)
            error(mac, it.text, ToyStatusCode.NOT_CONNECTED, "no connection to $mac")
        }
    }

    private fun next(mac: String) {
        val p = queues[mac]?.removeFirstOrNull() ?: return
        inFlight[mac] = p
        if (ToyManager.write(mac, p.text)) {
            handler.postDelayed(p, TIMEOUT_MS)
        } else {
            inFlight.remove(mac)
            error(mac, p.text, ToyStatusCode.NOT_CONNECTED, "no connection to $mac")
            next(mac)
        }
    }

    private fun timeout(p: Pending) {
        if (inFlight[p.mac] !== p) return
        inFlight.remove(p.mac)
        error(p.mac, p.text, ToyStatusCode.COMMAND_TIMEOUT, "timeout ${p.text}")
        next(p.mac)
    }

    private fun error(mac: String, text: String, code: ToyStatusCode, message: String) {
        listeners.toList().forEach { it.onCommandError(mac, text, code, message) }
    }
}
