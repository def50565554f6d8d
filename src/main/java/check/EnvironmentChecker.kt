package check

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.component.dxutilcode.lib.utils.AppHolder
import status.ToyStatusCode

/**
 * Checks before a scan. A check that fails calls onError with a status.ToyStatusCode's code and
 * returns false: BLE_NOT_SUPPORT (5) when the device has no Bluetooth adapter, BLE_NOT_ADAPTER (6)
 * when the adapter is off, BLE_NO_PERMISSION (7) when the scan permission (BLUETOOTH_SCAN from
 * Android 12, ACCESS_FINE_LOCATION before) is not granted.
 */
object EnvironmentChecker {
    fun checkBluetooth(onError: (Int) -> Unit): Boolean {
        val manager = AppHolder.getApp().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        val adapter = manager?.adapter
        val code = when {
            adapter == null -> ToyStatusCode.BLE_NOT_SUPPORT
            !adapter.isEnabled -> ToyStatusCode.BLE_NOT_ADAPTER
            else -> return true
        }
        onError(code.code)
        return false
    }

    fun checkPermission(onError: (Int) -> Unit): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= 31) {
            Manifest.permission.BLUETOOTH_SCAN
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        val granted = AppHolder.getApp()
            .checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        if (!granted) onError(ToyStatusCode.BLE_NO_PERMISSION.code)
        return granted
    }
}
