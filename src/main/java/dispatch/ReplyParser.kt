package dispatch

/**
 * The parser a command's reply goes to. Parsers are objects (version.GetVersionCommand,
 * state.LightStatusCommand, ...); the registered factory receives the parsed value, the toy's mac,
 * the reply text, the reply's bytes and the command text that was sent.
 */
abstract class ReplyParser<R> {
    private var factory: ((R?, String, String, ByteArray, String) -> Unit)? = null

    fun registerFactory(factory: (R?, String, String, ByteArray, String) -> Unit) {
        this.factory = factory
    }

    abstract fun parse(read: String): R?

    fun handle(mac: String, read: String, bytes: ByteArray, command: String) {
        factory?.invoke(parse(read), mac, read, bytes, command)
    }
}
