package standin

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for a toy's firmware: its state and its answer to each command text the SDK writes, on the
 * Bluetooth stand-in [device]. Controls are answered "OK;", reads from the state, anything else (a
 * motor level above 20 too) "ERR;". After "Notify:1;" it pushes one feedback notification ("AA" + hex
 * bytes): kind 1 (site, value) for a toy with sites (type code "ba"), else kind 2 (site, motors, level).
 */
class ToyState(val mac: String, name: String, var symbol: String, var version: Int) {
    var battery = 85
    var light = true
    var aidLight = false
    var touchMode = 3
    var touchLevel = 2
    var touchSite = 1
    var touchMotors = 2
    var touchValue = 3
    var sitePositive = 40
    var siteNegative = 60
    var autoSwitchType = 1
    var autoSwitchStatus = 0

    /** Every text the SDK wrote, in order. */
    val written = mutableListOf<String>()

    val device = StandInToyDevice(mac, name) { answer(it) }

    private val main = Handler(Looper.getMainLooper())

    fun answer(text: String): String {
        written += text
        val parts = text.trim().removeSuffix(";").split(":")
        val n = parts.drop(1).map { it.toIntOrNull() }
        val a = n.getOrNull(0)
        val on = parts.getOrNull(1) == "On"
        fun ok(set: () -> Unit = {}): String {
            set()
            return "OK;"
        }
        return when (parts[0]) {
            "DeviceType" -> "$symbol:$version:${mac.replace(":", "")};"
            "GetVersion" -> "V:$symbol:$version;"
            "Battery" -> "$battery;"
            "GetLight" -> "${if (light) 1 else 0};"
            "Light" -> ok { light = on }
            "GetALight" -> "${if (aidLight) 1 else 0};"
            "ALight" -> ok { aidLight = on }
            "GetMode" -> "$touchMode;"
            "SetMode" -> a?.let { ok { touchMode = it } }
            "RdTchLvl" -> "$touchLevel;"
            "SetTchLvl" -> a?.let { ok { touchLevel = it } }
            "GetM2" -> "$touchSite:$touchMotors:$touchValue;"
            "SetM2" -> if (n.size == 2 && null !in n) ok { touchSite = n[0]!!; touchValue = n[1]!! } else null
            "GetSite" -> "$sitePositive:$siteNegative;"
            "FSetSite" -> a?.let { ok { sitePositive = it } }
            "GetAutoSwith" -> "$autoSwitchType:$autoSwitchStatus;"
            "AutoSwith" -> if (n.size == 2 && null !in n) ok { autoSwitchType = n[0]!!; autoSwitchStatus = n[1]!! } else null
            "Notify" -> ok { if (a == 1) main.post { device.push(feedback()) } }
            // Motor levels run from 0 to 20 (-1 leaves a motor of Multiply as it is)
            "Vibrate", "Vibrate1", "Vibrate2", "Vibrate3", "Rotate", "Thrusting", "Multiply" ->
                if (n.any { it != null && it !in -1..20 }) null else "OK;"
            "RotateChange", "Air", "Flash", "Pat", "Speed", "Move", "Waggle" -> "OK;"
            else -> null
        } ?: "ERR;"
    }

    private fun feedback(): String {
        val bytes = if (symbol == "ba") listOf(1, sitePositive, siteNegative)
        else listOf(2, touchSite, touchMotors, touchValue)
        return "AA" + bytes.joinToString("") { "%02X".format(it) } + ";"
    }
}
