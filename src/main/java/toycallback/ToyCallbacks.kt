/*
 * The callback interfaces all extend the ToyCallback marker; only ConnectCallback and
 * SearchToyCallback extend ErrorCallback, so their implementers also receive errors through
 * onError.
 */
package toycallback

import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy

/**
 * The callbacks an app hands to the SDK. The Java listeners in com.allania.sdklibrary.callBack extend
 * them; callback.* and listener.* are other names for the same interfaces.
 */
interface ToyCallback

/**
 * E is contravariant, so a callback accepting any BaseError can be passed where a narrower error
 * type is expected.
 */
interface ErrorCallback<in E : BaseError> : ToyCallback {
    fun onError(error: E)
}

interface ConnectCallback<in E : BaseError> : ErrorCallback<E> {
    fun onConnect(toyId: String, state: String)
}

interface SearchToyCallback<in T : BaseToy, in E : BaseError> : ErrorCallback<E> {
    fun onSearchToy(toy: T)

    fun finishSearch()
}

/**
 * Not an ErrorCallback: a send error names the toy it concerns through toyId.
 */
interface SendCommandErrorCallback<in E : BaseError> : ToyCallback {
    fun sendCommandError(toyId: String, error: E)
}

interface AidLightStatusCallback : ToyCallback {
    fun aidLightStatus(toyId: String, lightStatusInt: Int)
}

interface BatteryCallback : ToyCallback {
    fun battery(toyId: String, battery: Int)
}

/**
 * Like BatteryCallback, but also carries whether the toy is charging.
 */
interface BatteryV2Callback : ToyCallback {
    fun battery(toyId: String, battery: Int, isCharging: Boolean)
}

interface DeviceInfoCallback : ToyCallback {
    fun deviceInfo(toyId: String, device: String)
}

interface DeviceTypeCallback<in T : BaseToy> : ToyCallback {
    fun deviceType(toyId: String, entity: T)
}

interface AutoSwitchCallback : ToyCallback {
    fun switchStatus(toyId: String, type: Int, status: Int)
}

interface LightStatusCallback : ToyCallback {
    fun lightStatus(toyId: String, status: Int)
}

/**
 * touchModeFeedback has the same signature as SolaceProCallback's, so one class can implement both
 * with a single method.
 */
interface Mission2Callback : ToyCallback {
    fun touchModeFeedback(data: List<HashMap<String, Int>>)

    fun getTouchMode(mode: Int)

    fun getTouchValue(site: Int, motorStingNum: Int, level: Int)

    fun getTouchLevel(level: Int)
}

interface MoveCallback : ToyCallback {
    fun moveWaggle(waggleInfo: String)
}

interface SolaceProCallback : ToyCallback {
    fun touchModeFeedback(data: List<HashMap<String, Int>>)

    fun getSite(site: Int, value: Int)
}

/**
 * commandError and commandSuccess take nullable text, so implementations must accept null.
 */
interface CommandErrorCallback : ToyCallback {
    fun commandError(text: String?)
}

interface CommandSuccessCallback : ToyCallback {
    fun commandSuccess(text: String?)
}
