package result

/** How a command's reply is to be reported. */
sealed class CommandResult {
    /** A battery reply: as a CustomBatteryEvent when [isCustom], else as a BatteryEvent. */
    data class Battery(val isCustom: Boolean) : CommandResult()
}
