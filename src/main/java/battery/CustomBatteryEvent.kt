package battery

data class CustomBatteryEvent(val mac: String, val level: Int)
