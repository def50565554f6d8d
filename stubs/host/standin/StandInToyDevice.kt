package standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import core.ToyManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for a toy (a Bluetooth LE device) on Robolectric's Bluetooth shadows. It advertises the
 * toy service (found by a scan), accepts a GATT connection with the service ToyManager uses, hands
 * each text the SDK writes to answer and sends the answer back as a notification; push sends an
 * unsolicited notification. Like a radio, it delivers on the main looper. Robolectric's Bluetooth
 * adapter starts off: creating the stand-in turns it on.
 */
class StandInToyDevice(val mac: String, val name: String, private val answer: (String) -> String?) {
    private val main = Handler(Looper.getMainLooper())
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
    private var gatt: BluetoothGatt? = null
    private var sdk: BluetoothGattCallback? = null
    private var notifyCh: BluetoothGattCharacteristic? = null

    init {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
    }

    /** Makes the next or ongoing scan find this toy. */
    fun appear() {
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, System.nanoTime())
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { callback -> main.post { callback.onScanResult(1, result) } }
    }

    /** Sends text to the SDK as an unsolicited notification. */
    @Suppress("DEPRECATION")
    fun push(text: String) {
        main.post {
            val gatt = gatt ?: return@post
            val ch = notifyCh ?: return@post
            if (!shadowOf(gatt).isConnected) return@post
            val bytes = text.toByteArray(Charsets.US_ASCII)
            ch.value = bytes
            sdk?.onCharacteristicChanged(gatt, ch, bytes)
        }
    }

    /** Name and the toy service's UUID, as advertising data. */
    private fun advertisement(): ByteArray {
        val nameBytes = name.toByteArray(Charsets.US_ASCII)
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(ToyManager.SERVICE_UUID.leastSignificantBits)
            .putLong(ToyManager.SERVICE_UUID.mostSignificantBits)
            .array()
        return byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes + byteArrayOf(17, 0x07) + uuid
    }

    /** A GATT connection from the SDK: offer the service and answer what it writes. */
    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val service = BluetoothGattService(ToyManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            ToyManager.WRITE_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val notify = BluetoothGattCharacteristic(
            ToyManager.NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        notify.addDescriptor(BluetoothGattDescriptor(ToyManager.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        this.gatt = gatt
        notifyCh = notify
        sdk = shadow.gattCallback
        shadow.setGattCallback(Relay(shadow, shadow.gattCallback))
        main.post { shadow.notifyConnection(mac) }
    }

    /** Passes the stack's callbacks on to the SDK and answers each write. */
    private inner class Relay(private val shadow: ShadowBluetoothGatt, private val to: BluetoothGattCallback) :
        BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            to.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = to.onServicesDiscovered(gatt, status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            to.onDescriptorWrite(gatt, descriptor, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            to.onCharacteristicWrite(gatt, ch, status)
            val text = String(shadow.latestWrittenBytes, Charsets.US_ASCII)
            answer(text)?.let { push(it) }
        }
    }
}
