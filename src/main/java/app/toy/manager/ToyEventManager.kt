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

    var searchCallback: SearchToyCallback<T, E>? = null
    private val reportedValues: MutableMap<String, String> = HashMap()

    val connectCallbacks: MutableMap<String, ConnectCallback<E>> =
        HashMap<String, ConnectCallback<E>>()
    val sendErrorCallbacks: MutableMap<String, SendCommandErrorCallback<E>> =
        HashMap<String, SendCommandErrorCallback<E>>()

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

    private val commandListener = object : CommandResultListener {
        // Results are ignored here. Success is reported through CommandResultEvent instead.
        override fun onCommandResult(mac: String, cmd: String, code: ToyStatusCode, int: Int?) {}

        // Builds the error text: if s mentions both "Toy not support" and " command", the detail
        // becomes the generic "Toy not support command"; then every occurrence of the command text
        // is removed. With code message "Fail", cmd "Foo" and s "timeout Foo", the result is "Fail
        // : timeout ". A null s gives "Fail : null", and the command text is not removed.
        override fun onCommandError(mac: String, cmd: String, code: ToyStatusCode, s: String?) {
            var errorMsg = "${code.message} : $s"
            s?.let {
                if (it.contains("Toy not support") && it.contains(" command")) {
                    errorMsg = "${code.message} : Toy not support command"
                }
                errorMsg = errorMsg.replace(cmd, "")
            }
            LogUtil.log(errorMsg)
            val e = ToyCoreManager.getConfig().createError(code.code, errorMsg) as E

            // Only sendErrorCallbacks is notified, and registerCallback never fills it, so
            // send-error callbacks must be put into this map directly.
            sendErrorCallbacks[mac]?.sendCommandError(mac, e)
        }

    }

    init {
        // Registration lets the @Subscribe methods below receive events, and release unregisters.
        // Each registerFactory routes that command's parsed reply to the matching handler in this
        // instance.
        EventBusHelper.register(this)
        GetVersionCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleToyVersion(cmd, mac, read, valueList, sss)
        }
        TouchModeCommand.let { h ->
            h.registerFactory { cmd, mac, read, valueList, sss ->
                handleTouchMode(cmd, mac, read, valueList, sss)
            }
        }
        SiteCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleSite(cmd, mac, read, valueList, sss)
        }
        FirstWaggleCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleWaggleFirst(cmd, mac, read, valueList, sss)
        }
        SecondWaggleCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleWaggleSecond(cmd, mac, read, valueList, sss)
        }
        LightStatusCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleLightStatus(cmd, mac, read, valueList, sss)
        }
        SwitchStatusCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleSwitchStatus(cmd, mac, read, valueList, sss)
        }
        TouchValueCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleTouchValue(cmd, mac, read, valueList, sss)
        }
        CommandDispatcher.registerListener(commandListener)
        AidLightCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleAidLightStatus(cmd, mac, read, valueList, sss)
        }
        TouchLevelCommand.registerFactory { cmd, mac, read, valueList, sss ->
            handleTouchLevel(cmd, mac, read, valueList, sss)
        }
    }

    private fun handleLightStatus(
        cmd: Boolean?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // A null or false cmd reports 0, and true reports 1.
        lightCallbacks[mac]?.lightStatus(
            mac,
            if (cmd == true) 1 else 0
        )
    }

    private fun handleTouchMode(
        cmd: Int?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // A null mode is reported as -1.
        touchCallbacks[mac]?.getTouchMode(cmd ?: -1)
    }

    private fun handleSite(
        cmd: List<Int>?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // A null list gives -1 for both values.
        val positiveValue = cmd?.get(0) ?: -1
        val negativeValue = cmd?.get(1) ?: -1

        LogUtil.log("getsite = $cmd value = $read")

        siteCallbacks[mac]?.getSite(positiveValue, negativeValue)
    }

    private fun handleAidLightStatus(
        cmd: Unit?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // The LED state is read from the stored toy info, not from cmd. If there is no info for
        // the address, nothing is reported.
        ToyCoreManager.getToyInfo(mac)?.let {
            aidLightCallbacks[mac]?.aidLightStatus(
                mac,
                if (it.isLedOpen) 1 else 0
            )
        }
    }

    private fun isGetCapCommand(d: CommandResultEvent): Boolean {
        // This is a substring match, so any command name containing "GetCap" counts.
        if (d.command.contains("GetCap")) {
            // 内置GetCap命令
            return true
        }
        return false
    }

    private fun handleTouchLevel(
        cmd: Int?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // A null level is reported as -1.
        touchCallbacks[mac]?.getTouchLevel(cmd ?: -1)
    }

    private fun handleWaggleFirst(
        cmd: String?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        val waggleInfo = WaggleAnalyzer.firstWaggle(read)
        waggleCallbacks[mac]?.moveWaggle(waggleInfo.toString())
    }

    private fun handleSwitchStatus(
        cmd: List<Int>?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        if (cmd == null) return

        // Only a list of exactly two values is forwarded, as the two switch states.
        if (cmd.size == 2) {
            switchCallbacks[mac]?.switchStatus(mac, cmd[0], cmd[1])
        }
    }

    private fun handleWaggleSecond(
        cmd: String?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        val waggleInfo = WaggleAnalyzer.secondWaggle(read)
        waggleCallbacks[mac]?.moveWaggle(waggleInfo.toString())
    }

    private fun handleTouchValue(
        cmd: List<Int>?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // Each missing position becomes -1, so [5] gives 5, -1, -1.
        val fistValue = cmd?.getOrNull(0) ?: -1
        val secondValue = cmd?.getOrNull(1) ?: -1
        val thirdValue = cmd?.getOrNull(2) ?: -1

        touchCallbacks[mac]?.getTouchValue(fistValue, secondValue, thirdValue)
    }

    private fun handleToyVersion(
        cmd: String?,
        mac: String,
        read: String,
        valueList: ByteArray,
        sss: String,
    ) {
        // 版本号取":"分隔后的第三段
        if (cmd.isNullOrEmpty()) return
        // The version is the third ':'-separated field, so "a:b:1.2" gives "1.2". With fewer than
        // three fields, or no stored toy info, nothing is reported.
        val version = cmd.split(":").getOrNull(2) ?: return
        val toy = ToyCoreManager.getToyInfo(mac) ?: return
        val aaToy = toy.toAAToy()
        aaToy.toyVersion = version

        deviceInfoCallbacks[mac]?.deviceInfo(mac, aaToy.toyVersion)
    }

    /**
     * Keeps one callback per address for each kind, and registering again replaces the earlier
     * one. The first matching branch wins, so an object implementing several callback types lands
     * in only one map. A SendCommandErrorCallback is always skipped here. ConnectCallback falls
     * into else and must go into connectCallbacks directly.
     */
    fun registerCallback(address: String, mOnCallBack: ToyCallback) {
        when (mOnCallBack) {
            // 发送错误回调不在此登记
            is SendCommandErrorCallback<*> -> {}
            is DeviceTypeCallback<*> -> deviceTypeCallbacks[address] = mOnCallBack as DeviceTypeCallback<T>
            is DeviceInfoCallback -> deviceInfoCallbacks[address] = mOnCallBack

            is BatteryCallback -> batteryCallbacks[address] = mOnCallBack
            is CustomBatteryCallback -> batteryExtCallbacks[address] = mOnCallBack
            is LightStatusCallback -> lightCallbacks[address] = mOnCallBack
            is AidLightCallback -> aidLightCallbacks[address] = mOnCallBack

            is WaggleCallback -> waggleCallbacks[address] = mOnCallBack
            is CommandSuccessCallback -> commandSuccessCallbacks[address] = mOnCallBack
            is CommandErrorCallback -> commandErrorCallbacks[address] = mOnCallBack

            is TouchCallback -> touchCallbacks[address] = mOnCallBack
            is SiteCallback -> siteCallbacks[address] = mOnCallBack

            is SwitchStatusCallback -> switchCallbacks[address] = mOnCallBack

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
        // A plain battery event reaches both callback kinds, with the custom flag false.
        // CustomBatteryEvent sets it to true.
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
        // The device type callback fires before the report check, so it runs even when reporting
        // is turned off.
        deviceTypeCallbacks[event.mac]?.deviceType(event.mac, toy.toAAToy() as T)

        // The report is sent at most once per address while the stored value is non-empty. If
        // event.value is empty, the next ToyInfoEvent reports again. The symbol falls back to the
        // type, then to "".
        if (!ToyCoreManager.getConfig().needReport()) return
        // 1.上报数据
        val temp = reportedValues[event.mac]
        if (temp.isNullOrEmpty()) {
            reportedValues[event.mac] = event.value
            ToyInfoReporter.report(
                toy.mac.lowercase(),
                toy.version.toString(),
                toy.symbol ?: (toy.type ?: "")
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyConnectEvent) {
    }

    /**
     * 连接状态
     * @param event ConnectStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectStateEvent) {
        // NOT_CONNECT and CONNECT_FAIL both report STATE_FAILED. Any other state returns without
        // calling back.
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

        // GetCap results have already returned above. Error and unknown results share one message,
        // and any other result reaches no callback.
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
        val mToy = ToyCoreManager.getSearchedToyInfo(event.device)

        mToy?.let {
            val aaToy = mToy.toAAToy() as T
            searchCallback?.onSearchToy(aaToy)

            // The search callback fires first. Device info is requested only when the helper
            // returns empty info for this toy.
            if (ToyInfoHelper.getDeviceInfo(mToy).isEmpty()) {
                DeviceInfoCommand(mToy.mac).send()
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
        // Only successful feedback events are handled. Empty data is ignored. The first byte picks
        // the parser target, and any other value is dropped. The callback passed may be null when
        // none is registered.
        if (event.isSuccess && event.type == AAEventType.FEED_BACK_EVT.value) {
            val b = event.data

            if (b.isEmpty()) return

            val b1 = b[0]

            // 首字节 1 交给位置回调，2 交给触摸回调
            if (b1 == 1.toByte()) {
                FeedbackParser.parse(b, siteCallbacks[event.mac])
            } else if (b1 == 2.toByte()) {
                FeedbackParser.parse(b, touchCallbacks[event.mac])
            }
        }
    }
}
