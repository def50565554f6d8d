package status

/**
 * Status of a search, of the Bluetooth environment and of a command. The codes of BLE_NOT_SUPPORT
 * (5) and BLE_NOT_ADAPTER (6) are the error codes ToyEventManager reports for them;
 * EnvironmentChecker reports BLE_NOT_SUPPORT when there is no Bluetooth adapter, BLE_NOT_ADAPTER
 * when the adapter is off and BLE_NO_PERMISSION when the scan permission is not granted.
 */
enum class ToyStatusCode(val code: Int, val message: String) {
    SUCCESS(0, "Success"),
    SEARCH_STOP(1, "Search stopped"),
    SEARCH_CANCEL(2, "Search cancelled"),
    BLE_NOT_SUPPORT(5, "Bluetooth LE is not supported"),
    BLE_NOT_ADAPTER(6, "Bluetooth is off"),
    BLE_NO_PERMISSION(7, "Bluetooth permission is not granted"),
    NOT_CONNECTED(12, "Toy is not connected"),
    COMMAND_ERROR(13, "Command failed"),
    COMMAND_TIMEOUT(14, "Command timed out")
}
