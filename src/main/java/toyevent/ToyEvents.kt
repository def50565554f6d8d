/*
 * Data classes for events carried between SDK parts, so events with equal fields compare equal.
 */
package toyevent

import android.bluetooth.BluetoothDevice
import com.component.dxtoy.core.toy.constant.ToyCoreEum
import status.ToyStatusCode

/**
 * state is the core library's connect state enum, not a string.
 */
data class ConnectStateEvent(val mac: String, val state: ToyCoreEum.ToyConnectState)

/** A control command's answer ("OK;", "ERR;", ...). */
data class CommandResultEvent(val mac: String, val command: String, val result: String)

data class SearchToyEvent(val device: BluetoothDevice)

data class SearchStatusEvent(val status: ToyStatusCode)

data class ToyConnectEvent(val mac: String)

data class ToyDataEvent(val mac: String, val data: String)
