package core

import aa.ToyAAEvent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import bus.EventBusHelper
import com.component.dxtoy.core.toy.bean.ToyInfo
import com.component.dxtoy.core.toy.constant.ToyCoreEum.ToyConnectState
import com.component.dxutilcode.lib.utils.AppHolder
import devicetype.DeviceTypeReader
import dispatch.CommandDispatcher
import engine.ToyEngine
import notify.ToyNotifyEvent
import protocol.AAEventType
import status.ToyStatusCode
import toyevent.ConnectStateEvent
import toyevent.SearchStatusEvent
import toyevent.SearchToyEvent
import java.util.UUID

/**
 * The toy core on Android's Bluetooth LE API: scans for toys (devices advertising SERVICE_UUID),
 * connects to them over GATT, writes each command's text to WRITE_UUID and reads the toy's texts from
 * notifications of NOTIFY_UUID. Texts are ASCII and end in ";". A notification starting with "AA" is
 * feedback (ToyAAEvent); any other is the reply to the command in flight (CommandDispatcher). Bluetooth
 * callbacks are handed to the main thread; events are posted through bus.EventBusHelper.
 */
object ToyManager {
    val SERVICE_UUID: UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
    val WRITE_UUID: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    val NOTIFY_UUID: UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
    val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** An auto-stop scan ends after this long (ToyController finishes its search at 9 s). */
    private const val SCAN_PERIOD_MS = 10000L

    private var engine: ToyEngine? = null
    private val main = Handler(Looper.getMainLooper())
    private val toys = HashMap<String, ToyInfo>()
    private val gatts = HashMap<String, BluetoothGatt>()
    private val ready = HashSet<String>()
    private val buffers = HashMap<String, StringBuilder>()
    private val found = HashSet<String>()
    private var scanning = false
    private var autoStop = false
    private val autoStopTask = Runnable { stopScan() }

    fun init(engine: ToyEngine) {
        this.engine = engine
    }

    fun getEngine(): ToyEngine = engine ?: throw IllegalStateException("ToyManager.init was not called")

    fun getConfig(): ToyEngine = getEngine()

    private fun adapter(): BluetoothAdapter? =
        (AppHolder.getApp().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            main.post { onFound(result) }
        }

        /** The scan could not start or broke off: the search is cancelled. */
        override fun onScanFailed(errorCode: Int) {
            main.post {
                scanning = false
                main.removeCallbacks(autoStopTask)
                EventBusHelper.post(SearchStatusEvent(ToyStatusCode.SEARCH_CANCEL))
            }
        }
    }

    private fun onFound(result: ScanResult) {
        val device = result.device
        if (!scanning || !found.add(device.address)) return
        toys.getOrPut(device.address) {
            ToyInfo(device.address, null, null, 0, false, result.scanRecord?.deviceName)
        }
        EventBusHelper.post(SearchToyEvent(device))
    }

    /** Scans for toys; each toy found once per scan gives a SearchToyEvent. */
    fun startScan() {
        val adapter = adapter()
        if (adapter == null) {
            EventBusHelper.post(SearchStatusEvent(ToyStatusCode.BLE_NOT_SUPPORT))
            return
        }
        val scanner = adapter.bluetoothLeScanner
        if (!adapter.isEnabled || scanner == null) {
            EventBusHelper.post(SearchStatusEvent(ToyStatusCode.BLE_NOT_ADAPTER))
            return
        }
        if (scanning) scanner.stopScan(scanCallback)
        main.removeCallbacks(autoStopTask)
        autoStop = false
        found.clear()
        scanning = true
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(SERVICE_UUID)).build()
        scanner.startScan(listOf(filter), ScanSettings.Builder().build(), scanCallback)
    }

    /**
     * Stops the scan; a scan that was to stop by itself (setAutoStop(true)) ends with
     * SearchStatusEvent(SEARCH_STOP).
     */
    fun stopScan() {
        main.removeCallbacks(autoStopTask)
        if (!scanning) return
        scanning = false
        adapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner?.stopScan(scanCallback)
        if (autoStop) {
            autoStop = false
            EventBusHelper.post(SearchStatusEvent(ToyStatusCode.SEARCH_STOP))
        }
    }

    /**
     * true: the current scan stops by itself after SCAN_PERIOD_MS and its end is reported;
     * false: its end is not reported (a scan never set to auto-stop runs until stopScan).
     */
    fun setAutoStop(on: Boolean) {
        autoStop = on
        if (on && scanning) {
            main.removeCallbacks(autoStopTask)
            main.postDelayed(autoStopTask, SCAN_PERIOD_MS)
        }
    }

    /** Connects to the toy: CONNECTING, then CONNECT_SUC once its notifications are on, or CONNECT_FAIL. */
    fun connect(mac: String) {
        if (gatts.containsKey(mac)) return
        val adapter = adapter()
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            EventBusHelper.post(ConnectStateEvent(mac, ToyConnectState.CONNECT_FAIL))
            return
        }
        EventBusHelper.post(ConnectStateEvent(mac, ToyConnectState.CONNECTING))
        val gatt = adapter.getRemoteDevice(mac).connectGatt(AppHolder.getApp(), false, gattCallback)
        if (gatt == null) {
            EventBusHelper.post(ConnectStateEvent(mac, ToyConnectState.CONNECT_FAIL))
        } else {
            gatts[mac] = gatt
        }
    }

    /** Disconnects (or stops connecting to) the toy: NOT_CONNECT. */
    fun disconnect(mac: String) {
        val gatt = gatts[mac] ?: return
        gatt.disconnect()
        closed(mac, ToyConnectState.NOT_CONNECT)
    }

    /** Disconnects the toy and drops its record. */
    fun forget(mac: String) {
        disconnect(mac)
        toys.remove(mac)
    }

    fun isConnected(mac: String): Boolean = mac in ready

    /** Stops the scan, disconnects every toy and drops the records. */
    fun release() {
        stopScan()
        gatts.keys.toList().forEach { disconnect(it) }
        toys.clear()
    }

    fun getToyInfo(mac: String): ToyInfo? = toys[mac]

    fun getConnectedToyInfo(mac: String): ToyInfo? = if (isConnected(mac)) toys[mac] else null

    fun getSearchedToyInfo(device: BluetoothDevice): ToyInfo? = toys[device.address]

    /** Writes text to the connected toy at mac; false when that cannot be done. */
    @Suppress("DEPRECATION")
    internal fun write(mac: String, text: String): Boolean {
        val gatt = gatts[mac]?.takeIf { mac in ready } ?: return false
        val ch = gatt.getService(SERVICE_UUID)?.getCharacteristic(WRITE_UUID) ?: return false
        ch.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        ch.value = text.toByteArray(Charsets.US_ASCII)
        return gatt.writeCharacteristic(ch)
    }

    private fun closed(mac: String, state: ToyConnectState) {
        gatts.remove(mac)?.close()
        ready.remove(mac)
        buffers.remove(mac)
        CommandDispatcher.clear(mac)
        EventBusHelper.post(ConnectStateEvent(mac, state))
    }

    private fun fail(gatt: BluetoothGatt) {
        gatt.disconnect()
        closed(gatt.device.address, ToyConnectState.CONNECT_FAIL)
    }

    private fun onStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        val mac = gatt.device.address
        when {
            newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS ->
                if (!gatt.discoverServices()) fail(gatt)
            newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS ->
                closed(mac, if (mac in ready) ToyConnectState.NOT_CONNECT else ToyConnectState.CONNECT_FAIL)
        }
    }

    @Suppress("DEPRECATION")
    private fun onDiscovered(gatt: BluetoothGatt, status: Int) {
        val ch = gatt.getService(SERVICE_UUID)?.getCharacteristic(NOTIFY_UUID)
        val cccd = ch?.getDescriptor(CCCD_UUID)
        if (status != BluetoothGatt.GATT_SUCCESS || cccd == null || !gatt.setCharacteristicNotification(ch, true)) {
            fail(gatt)
            return
        }
        cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        if (!gatt.writeDescriptor(cccd)) fail(gatt)
    }

    /** Notifications are on: the toy is connected; its type and version are read next. */
    private fun onReady(gatt: BluetoothGatt, status: Int) {
        val mac = gatt.device.address
        if (status != BluetoothGatt.GATT_SUCCESS) return fail(gatt)
        ready.add(mac)
        toys.getOrPut(mac) { ToyInfo(mac, null, null, 0, false, null) }
        EventBusHelper.post(ConnectStateEvent(mac, ToyConnectState.CONNECT_SUC))
        DeviceTypeReader.read(mac)
    }

    /** Joins notified bytes into texts ending in ";" and hands on each. */
    private fun onNotified(mac: String, value: ByteArray) {
        val buffer = buffers.getOrPut(mac) { StringBuilder() }
        buffer.append(String(value, Charsets.US_ASCII))
        while (true) {
            val end = buffer.indexOf(";")
            if (end < 0) return
            val text = buffer.substring(0, end + 1).trim()
            buffer.delete(0, end + 1)
            onText(mac, text)
        }
    }

    private fun onText(mac: String, text: String) {
        if (text.startsWith("AA")) {
            val data = decodeHex(text.substring(2).removeSuffix(";"))
            EventBusHelper.post(ToyAAEvent(mac, data != null, AAEventType.FEED_BACK_EVT.value, data ?: ByteArray(0)))
        } else if (!CommandDispatcher.onReply(mac, text)) {
            EventBusHelper.post(ToyNotifyEvent(mac, text))
        }
    }

    /** "010305" gives [1, 3, 5]; null when the digits are not pairs of hex digits. */
    private fun decodeHex(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        return ByteArray(hex.length / 2) {
            hex.substring(it * 2, it * 2 + 2).toIntOrNull(16)?.toByte() ?: return null
        }
    }

    /** Called on Bluetooth's threads: each call is handed to the main thread, for the toy's current gatt only. */
    private val gattCallback = object : BluetoothGattCallback() {
        private fun onMain(gatt: BluetoothGatt, block: () -> Unit) {
            main.post { if (gatts[gatt.device.address] === gatt) block() }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            onMain(gatt) { onStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            onMain(gatt) { onDiscovered(gatt, status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            onMain(gatt) { if (descriptor.uuid == CCCD_UUID && gatt.device.address !in ready) onReady(gatt, status) }
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.value ?: return)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            val copy = value.copyOf()
            if (characteristic.uuid == NOTIFY_UUID) onMain(gatt) { onNotified(gatt.device.address, copy) }
        }
    }
}
