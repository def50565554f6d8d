package listener

import status.ToyStatusCode

/**
 * Told of each command's outcome by dispatch.CommandDispatcher.
 */
interface CommandResultListener {
    /** The toy answered; number is the reply read as a number ("85;" gives 85), else null. */
    fun onCommandResult(mac: String, cmd: String, code: ToyStatusCode, number: Int?)

    /** The toy is not connected, answered with an error, or did not answer in time. */
    fun onCommandError(mac: String, cmd: String, code: ToyStatusCode, message: String?)
}
