/*
 * Routes toy events and parsed command replies to callbacks kept per device address. Creating an
 * instance subscribes it to the event bus, installs a handler factory on each reply command type,
 * and attaches a listener to the command dispatcher. Each handler looks up the callback stored for
 * the reply's address and calls it, and several of them turn missing values into -1 or 0. Callers
 * fill the maps through registerCallback, or directly through the public connectCallbacks,
 * sendErrorCallbacks and searchCallback. release empties the maps and detaches the bus
 * subscription and the dispatcher listener.
 */
package app.toy.manager

import aa.ToyAAEvent
import analyze.WaggleAnalyzer
import battery.BatteryEvent
import battery.CustomBatteryEvent
import bus.EventBusHelper
import callback.AidLightCallback
import callback.BatteryCallback
import callback.CommandErrorCallback
import callback.CommandSuccessCallback
import callback.ConnectCallback
import callback.CustomBatteryCallback
import callback.DeviceInfoCallback
import callback.DeviceTypeCallback
import callback.LightStatusCallback
import callback.SearchToyCallback
import callback.SendCommandErrorCallback
import callback.SiteCallback
import callback.SwitchStatusCallback
import callback.ToyCallback
import callback.TouchCallback
import callback.WaggleCallback
import com.component.dxtoy.core.toy.constant.ToyCoreEum
import com.component.dxutilcode.lib.utils.LogUtil
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy
import command.DeviceInfoCommand
import convert.toAAToy
import core.ToyCoreManager
import device.ToyInfoEvent
import dispatch.CommandDispatcher
import feedback.FeedbackParser
import info.ToyInfoHelper
import level.TouchLevelCommand
import light.AidLightCommand
import listener.CommandResultListener
import notify.ToyNotifyEvent
import protocol.AAEventType
import report.ToyInfoReporter
import result.CommandResultParser
import state.LightStatusCommand
import state.SwitchStatusCommand
import state.TouchValueCommand
import status.ToyStatusCode
import touch.SiteCommand
import touch.TouchModeCommand
import toyevent.CommandResultEvent
import toyevent.ConnectStateEvent
import toyevent.SearchStatusEvent
import toyevent.SearchToyEvent
import toyevent.ToyConnectEvent
import toyevent.ToyDataEvent
import version.GetVersionCommand
import waggle.FirstWaggleCommand
import waggle.SecondWaggleCommand

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 按设备地址把玩具事件和指令结果分发给已注册的回调
 */
class ToyEventManager<T : BaseToy, E : BaseError> {

    /**
     * A single callback for all addresses, unlike the maps below; it receives search hits, the end
     * of a search and Bluetooth errors.
     */
    var searchCallback: SearchToyCallback<T, E>? = null
    /**
     * Per address, the value of the ToyInfoEvent that led to a report. A non-empty entry blocks
     * further reports for that address, and release does not clear this map.
     */
    private val reportedValues: MutableMap<String, String> = HashMap()

    /**
     * Public because registerCallback routes ConnectCallback to its empty else branch, so callers
     * put connection callbacks here themselves; only the ConnectStateEvent handler reads it.
     */
    val connectCallbacks: MutableMap<String, ConnectCallback<E>> =
        HashMap<String, ConnectCallback<E>>()
    /**
     * Filled directly by callers, since registerCallback skips this type. It is read only on the
     * command listener's error path.
     */
    val sendErrorCallbacks: MutableMap<String, SendCommandErrorCallback<E>> =
        HashMap<String, SendCommandErrorCallback<E>>()

    /**
     * Each map below holds at most one callback per address and is filled by registerCallback.
     * When an address has no key, events for it are dropped for that kind.
     */
    private val aidLightCallbacks: MutableMap<String, AidLightCallback> =
        HashMap<String, AidLightCallback>()
    private val lightCallbacks: MutableMap<String, LightStatusCallback> =
        HashMap<String, LightStatusCallback>()
    private val batteryCallbacks: MutableMap<String, BatteryCallback> =
        HashMap<String, BatteryCallback>()
    private val batteryExtCallbacks: MutableMap<String, CustomBatteryCallback> =
        HashMap<String, CustomBatteryCallback>()
    private val deviceTypeCallbacks: MutableMap<String, DeviceTypeCallback<T>> =
        HashMap<String, DeviceTypeCallback<T>>()
    private val waggleCallbacks: MutableMap<String, WaggleCallback> =
        HashMap<String, WaggleCallback>()
    private val commandErrorCallbacks: MutableMap<String, CommandErrorCallback> =
        HashMap<String, CommandErrorCallback>()
    private val commandSuccessCallbacks: MutableMap<String, CommandSuccessCallback> =
        HashMap<String, CommandSuccessCallback>()
    private val deviceInfoCallbacks: MutableMap<String, DeviceInfoCallback> =
        HashMap<String, DeviceInfoCallback>()
    private val touchCallbacks: MutableMap<String, TouchCallback> =
        HashMap<String, TouchCallback>()
    private val siteCallbacks: MutableMap<String, SiteCallback> =
        HashMap<String, SiteCallback>()
    private val switchCallbacks: MutableMap<String, SwitchStatusCallback> =
        HashMap<String, SwitchStatusCallback>()

    /**
     * Attached to CommandDispatcher in init. Successful results are ignored here, and only errors
     * are turned into E objects for the send error callback.
     */
    private val commandListener = object : CommandResultListener {
        override fun onCommandResult(mac: String, cmd: String, code: ToyStatusCode, number: Int?) {}

        // Builds the error text: if message mentions both "Toy not support" and " command", the
        // detail becomes the generic "Toy not support command"; then every occurrence of the
        // command text is removed. With code message "Fail", cmd "Foo" and message "timeout Foo",
        // the result is "Fail : timeout ". A null message gives "Fail : null", and the command text
        // is not removed.
        override fun onCommandError(mac: String, cmd: String, code: ToyStatusCode, message: String?) {
            var errorMsg = "${code.message} : $message"
            message?.let {
                if (it.contains("Toy not support") && it.contains(" command")) {
                    errorMsg = "${code.message} : Toy not support command"
                }
                errorMsg = errorMsg.replace(cmd, "")
            }
            LogUtil.log(errorMsg)
            // The config builds the error from the numeric status code and the text built above.
            // The cast to E is unchecked.
            val e = ToyCoreManager.getConfig().createError(code.code, errorMsg) as E

            // With no send error callback stored for the address, the error is only logged.
            sendErrorCallbacks[mac]?.sendCommandError(mac, e)
        }

    }

    init {
        EventBusHelper.register(this)
        GetVersionCommand.registerFactory { value, mac, read, bytes, command ->
            handleToyVersion(value, mac, read, bytes, command)
        }
        TouchModeCommand.registerFactory { value, mac, read, bytes, command ->
            handleTouchMode(value, mac, read, bytes, command)
        }
        SiteCommand.registerFactory { value, mac, read, bytes, command ->
            handleSite(value, mac, read, bytes, command)
        }
        FirstWaggleCommand.registerFactory { value, mac, read, bytes, command ->
            handleWaggleFirst(value, mac, read, bytes, command)
        }
        SecondWaggleCommand.registerFactory { value, mac, read, bytes, command ->
            handleWaggleSecond(value, mac, read, bytes, command)
        }
        LightStatusCommand.registerFactory { value, mac, read, bytes, command ->
            handleLightStatus(value, mac, read, bytes, command)
        }
        SwitchStatusCommand.registerFactory { value, mac, read, bytes, command ->
            handleSwitchStatus(value, mac, read, bytes, command)
        }
        TouchValueCommand.registerFactory { value, mac, read, bytes, command ->
            handleTouchValue(value, mac, read, bytes, command)
        }
        // From here until release unregisters it, this listener receives command results and
        // errors from the dispatcher.
        CommandDispatcher.registerListener(commandListener)
        AidLightCommand.registerFactory { value, mac, read, bytes, command ->
            handleAidLightStatus(value, mac, read, bytes, command)
        }
        TouchLevelCommand.registerFactory { value, mac, read, bytes, command ->
            handleTouchLevel(value, mac, read, bytes, command)
        }
    }

    private fun handleLightStatus(
        value: Boolean?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // A null or false value reports 0, and true reports 1.
        lightCallbacks[mac]?.lightStatus(
            mac,
            if (value == true) 1 else 0
        )
    }

    private fun handleTouchMode(
        value: Int?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // A null mode is reported as -1, and the callback is not given the address.
        touchCallbacks[mac]?.getTouchMode(value ?: -1)
    }

    private fun handleSite(
        value: List<Int>?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // Entry 0 is the positive value and entry 1 is the negative one; a null list gives -1 for
        // both.
        val positiveValue = value?.get(0) ?: -1
        val negativeValue = value?.get(1) ?: -1

        // Logs the parsed list next to the raw reply text.
        LogUtil.log("getsite = $value value = $read")

        siteCallbacks[mac]?.getSite(positiveValue, negativeValue)
    }

    private fun handleAidLightStatus(
        value: Unit?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // The LED state is read from the stored toy info, not from the parsed reply. If there is
        // no info for the address, nothing is reported.
        ToyCoreManager.getToyInfo(mac)?.let {
            aidLightCallbacks[mac]?.aidLightStatus(
                mac,
                if (it.isLedOpen) 1 else 0
            )
        }
    }

    /**
     * Matches any command text containing "GetCap", including longer names such as "GetCapX". The
     * CommandResultEvent handler drops such results before checking them.
     */
    private fun isGetCapCommand(event: CommandResultEvent): Boolean {
        if (event.command.contains("GetCap")) {
            // 内置GetCap命令
            return true
        }
        return false
    }

    private fun handleTouchLevel(
        value: Int?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // The touch level shares the touch callback with the touch mode and touch value; a null
        // level is reported as -1.
        touchCallbacks[mac]?.getTouchLevel(value ?: -1)
    }

    private fun handleWaggleFirst(
        value: String?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // The parsed value is ignored. The raw reply text is analysed instead, and the string form
        // of the result is passed on.
        val waggleInfo = WaggleAnalyzer.firstWaggle(read)
        waggleCallbacks[mac]?.moveWaggle(waggleInfo.toString())
    }

    private fun handleSwitchStatus(
        value: List<Int>?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        if (value == null) return

        // A list of any size other than two is dropped with no report, so [1] and [1, 2, 3] both
        // send nothing.
        if (value.size == 2) {
            switchCallbacks[mac]?.switchStatus(mac, value[0], value[1])
        }
    }

    private fun handleWaggleSecond(
        value: String?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // The same as the first waggle handler, but it uses the second analyzer. Both results
        // reach the same moveWaggle callback.
        val waggleInfo = WaggleAnalyzer.secondWaggle(read)
        waggleCallbacks[mac]?.moveWaggle(waggleInfo.toString())
    }

    private fun handleTouchValue(
        value: List<Int>?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // getOrNull fills each missing position with -1, so [5] gives 5, -1, -1, and a null list
        // gives -1 three times.
        val firstValue = value?.getOrNull(0) ?: -1
        val secondValue = value?.getOrNull(1) ?: -1
        val thirdValue = value?.getOrNull(2) ?: -1

        touchCallbacks[mac]?.getTouchValue(firstValue, secondValue, thirdValue)
    }

    private fun handleToyVersion(
        value: String?,
        mac: String,
        read: String,
        bytes: ByteArray,
        command: String,
    ) {
        // 版本号取":"分隔后的第三段
        if (value.isNullOrEmpty()) return
        // For example "a:b:1.2" gives "1.2". With fewer than three fields, or no stored toy info,
        // nothing is reported.
        val version = value.split(":").getOrNull(2) ?: return
        val toy = ToyCoreManager.getToyInfo(mac) ?: return
        // The stored toy is converted, and its version is overwritten with the parsed field before
        // the callback gets it.
        val aaToy = toy.toAAToy()
        aaToy.toyVersion = version

        deviceInfoCallbacks[mac]?.deviceInfo(mac, aaToy.toyVersion)
    }

    /**
     * Keeps one callback per address for each kind, and registering again replaces the earlier
     * one. The first matching branch wins, so an object implementing several callback types lands
     * in only one map. ConnectCallback falls into else and must go into connectCallbacks directly.
     */
    fun registerCallback(address: String, callback: ToyCallback) {
        // For example, an object that is both a DeviceInfoCallback and a BatteryCallback is stored
        // only in deviceInfoCallbacks, because that branch comes first.
        when (callback) {
            // 发送错误回调不在此登记
            is SendCommandErrorCallback<*> -> {}
            is DeviceTypeCallback<*> -> deviceTypeCallbacks[address] = callback as DeviceTypeCallback<T>
            is DeviceInfoCallback -> deviceInfoCallbacks[address] = callback

            is BatteryCallback -> batteryCallbacks[address] = callback
            is CustomBatteryCallback -> batteryExtCallbacks[address] = callback
            is LightStatusCallback -> lightCallbacks[address] = callback
            is AidLightCallback -> aidLightCallbacks[address] = callback

            is WaggleCallback -> waggleCallbacks[address] = callback
            is CommandSuccessCallback -> commandSuccessCallbacks[address] = callback
            is CommandErrorCallback -> commandErrorCallbacks[address] = callback

            is TouchCallback -> touchCallbacks[address] = callback
            is SiteCallback -> siteCallbacks[address] = callback

            is SwitchStatusCallback -> switchCallbacks[address] = callback

            else -> {}
        }
    }

    fun release() {
        // release clears every callback map and the search callback and detaches the command
        // listener, so later events and command results reach no callback.
        searchCallback = null

        sendErrorCallbacks.clear()
        aidLightCallbacks.clear()
        lightCallbacks.clear()
        batteryCallbacks.clear()
        batteryExtCallbacks.clear()
        deviceTypeCallbacks.clear()
        waggleCallbacks.clear()
        commandErrorCallbacks.clear()
        commandSuccessCallbacks.clear()
        deviceInfoCallbacks.clear()
        touchCallbacks.clear()
        siteCallbacks.clear()
        switchCallbacks.clear()

        connectCallbacks.clear()

        // This stops dispatcher and bus deliveries to this instance. The factories installed in
        // init are not unregistered here.
        CommandDispatcher.unregisterListener(commandListener)
        EventBusHelper.unregister(this)

    }

    /* 监听其他事件 */

    /**
     * 设备电量结果返回
     * @param event BatteryEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BatteryEvent) {
        // A plain battery event reaches both the plain callback and the custom one. The custom
        // callback gets false here and true from the custom event, so it can tell the two sources
        // apart.
        batteryCallbacks[event.mac]?.battery(event.mac, event.level)
        batteryExtCallbacks[event.mac]?.battery(event.mac, event.level, false)
    }

    /**
     * 设备自定义电量结果返回
     * @param event CustomBatteryEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CustomBatteryEvent) {
        batteryExtCallbacks[event.mac]?.battery(event.mac, event.level, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyInfoEvent) {
        // 0.获取设备信息
        val toy = ToyCoreManager.getToyInfo(event.mac) ?: return
        // The device type goes out before the report check, so it is delivered even when reporting
        // is turned off.
        deviceTypeCallbacks[event.mac]?.deviceType(event.mac, toy.toAAToy() as T)

        // The config decides whether toy info is reported at all.
        if (!ToyCoreManager.getConfig().needReport()) return
        // 1.上报数据
        val reportedValue = reportedValues[event.mac]
        // Reports once per address. The first event stores its value and reports, and later events
        // find a non-empty entry and skip. If event.value is empty, the entry stays empty and the
        // next event reports again.
        if (reportedValue.isNullOrEmpty()) {
            reportedValues[event.mac] = event.value
            // The report uses the lowercased address and the version as text. The label is the
            // symbol, or the type if there is no symbol, or an empty string if both are null.
            ToyInfoReporter.report(
                toy.mac.lowercase(),
                toy.version.toString(),
                toy.symbol ?: (toy.type ?: "")
            )
        }
    }

    /**
     * Subscribed but empty, so this event has no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyConnectEvent) {
    }

    /**
     * 连接状态
     * @param event ConnectStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectStateEvent) {
        // NOT_CONNECT and CONNECT_FAIL both map to "STATE_FAILED". Any other state returns without
        // calling the callback.
        val connectState: String = when (event.state) {
            ToyCoreEum.ToyConnectState.CONNECT_SUC -> "STATE_CONNECTED"
            ToyCoreEum.ToyConnectState.NOT_CONNECT -> "STATE_FAILED"
            ToyCoreEum.ToyConnectState.CONNECTING -> "STATE_CONNECTING"
            ToyCoreEum.ToyConnectState.CONNECT_FAIL -> "STATE_FAILED"
            else -> return
        }

        connectCallbacks[event.mac]?.onConnect(event.mac, connectState)
    }

    /**
     * 发送结果--OK  Error
     * @param event CommandResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommandResultEvent) {
        // 1.是否是getcap
        if (isGetCapCommand(event)) return

        // OK is checked first. Error and unknown results share one fixed message, and a result
        // that is none of the three reports nothing. The success text is always "OK", whatever the
        // result held.
        if (CommandResultParser.isOk(event.result)) {
            commandSuccessCallbacks[event.mac]?.commandSuccess("OK")
        } else if (CommandResultParser.isError(event.result) || CommandResultParser.isUnknown(event.result)) {
            commandErrorCallbacks[event.mac]?.commandError("command unknown or error")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyDataEvent) {}

    /**
     * 扫描到设备
     * @param event SearchToyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchToyEvent) {
        // A null result means the core has no info for the scanned device, and nothing is
        // reported.
        val toy = ToyCoreManager.getSearchedToyInfo(event.device)

        toy?.let {
            val aaToy = toy.toAAToy() as T
            // The search callback gets the converted toy first, whether or not its device info is
            // known yet.
            searchCallback?.onSearchToy(aaToy)

            // When the helper returns empty device info for the toy, a DeviceInfoCommand is sent
            // to the toy's address.
            if (ToyInfoHelper.getDeviceInfo(toy).isEmpty()) {
                DeviceInfoCommand(toy.mac).send()
            }
        }
    }

    /**
     * 扫描其他事件
     * @param event SearchStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchStatusEvent) {
        when (event.status) {
            // A stop and a cancel end the search the same way, and neither creates an error.
            ToyStatusCode.SEARCH_STOP, ToyStatusCode.SEARCH_CANCEL -> {
                searchCallback?.finishSearch()
            }

            // Each Bluetooth status is reported with its own code. Other statuses are ignored.
            ToyStatusCode.BLE_NOT_SUPPORT -> {
                val e = ToyCoreManager.getConfig().createError(ToyStatusCode.BLE_NOT_SUPPORT.code) as E
                searchCallback?.onError(e)
            }

            ToyStatusCode.BLE_NOT_ADAPTER -> {
                val e = ToyCoreManager.getConfig().createError(ToyStatusCode.BLE_NOT_ADAPTER.code) as E
                searchCallback?.onError(e)
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyNotifyEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyAAEvent) {
        LogUtil.log("ToyAAEvent = $event")
        // Only successful events of the feedback type are parsed. Every other event is only
        // logged.
        if (event.isSuccess && event.type == AAEventType.FEED_BACK_EVT.value) {
            val data = event.data

            // Guards data[0] below, so an empty payload returns instead of throwing.
            if (data.isEmpty()) return

            val target = data[0]

            // 首字节 1 交给位置回调，2 交给触摸回调
            if (target == 1.toByte()) {
                // The parser gets the site callback for the address, which may be null. First
                // bytes other than 1 and 2 are ignored.
                FeedbackParser.parse(data, siteCallbacks[event.mac])
            } else if (target == 2.toByte()) {
                FeedbackParser.parse(data, touchCallbacks[event.mac])
            }
        }
    }
}
