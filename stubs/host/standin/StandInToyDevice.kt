package standin

/**
 * Stand-in for a toy (a Bluetooth LE device) on Robolectric's Bluetooth shadows.
 */
class StandInToyDevice(val mac: String, val name: String, private val answer: (String) -> String?) {
    /** Makes the next or ongoing scan find this toy. */
    fun appear() {}

    /** Sends text to the SDK as an unsolicited notification. */
    fun push(text: String) {}
}
