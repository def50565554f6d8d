package device.command

/**
 * One toy command: its name, its short code in a multi-command (if any), the format that takes its
 * values, and the kind of control it is.
 */
class Command(
    val name: String,
    val code: String? = null,
    val format: String? = null,
    val type: CommandType = CommandType.NORMAL
) {
    /**
     * The wire text: the name when there is no format, else the format filled with the values in
     * order (a CTRL_MULTI format's one slot takes all values joined by ":").
     */
    fun text(vararg values: Any): String = format?.let {
        if (type == CommandType.CTRL_MULTI) it.format(values.joinToString(":")) else it.format(*values)
    } ?: name
}
