package device.command

// How a command's values are sent: one motor, several motors, a level set, or a plain command.
enum class CommandType {
    CTRL_SINGLE,
    CTRL_MULTI,
    CTRL_LVS,
    NORMAL
}
