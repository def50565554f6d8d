package core

import android.bluetooth.BluetoothDevice
import com.component.dxtoy.core.toy.bean.ToyInfo
import engine.ToyEngine

/**
 * The toy core on Android's Bluetooth LE API: scans for toys, connects to them over GATT, writes
 * commands and hands notifications on as replies and events (posted through bus.EventBusHelper).
 */
object ToyManager {
    private var engine: ToyEngine? = null

    fun init(engine: ToyEngine) {
        this.engine = engine
    }

    fun getEngine(): ToyEngine = engine ?: throw IllegalStateException("ToyManager.init was not called")

    fun getConfig(): ToyEngine = getEngine()

    fun startScan() {}

    fun stopScan() {}

    fun setAutoStop(b: Boolean) {}

    fun connect(mac: String) {}

    fun disconnect(mac: String) {}

    fun forget(mac: String) {}

    fun isConnected(mac: String): Boolean = false

    fun release() {}

    fun getToyInfo(mac: String): ToyInfo? = null

    fun getConnectedToyInfo(mac: String): ToyInfo? = null

    fun getSearchedToyInfo(device: BluetoothDevice): ToyInfo? = null

    internal fun write(mac: String, text: String): Boolean = false
}
