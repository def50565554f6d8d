package battery

data class BatteryEvent(val mac: String, val level: Int)
