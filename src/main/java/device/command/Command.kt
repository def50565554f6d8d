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
)
