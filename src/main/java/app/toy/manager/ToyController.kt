/*
 * Puts a verification gate in front of ToyManager and turns app requests into scans, connections
 * and commands for toys identified by address. The verified flag is set by the package whitelist
 * inside init, when the engine asks for it, or by verify's token check, whose result is persisted.
 * Scanning, connecting, updating connect listeners and both send methods check that flag first.
 * Errors are built by ToyManager.getEngine().createError and delivered to per-address listeners
 * held in ToyEventManager. Each send method validates its input, then either builds a command
 * object that is sent after its when expression, or calls a controller directly and returns.
 */
package app.toy.manager

import android.app.Application

import com.component.dxtoy.core.toy.constant.ToyCoreEum
import com.component.dxtoy.core.toy.ext.isCalorToy
import com.component.dxtoy.core.toy.ext.isFlexerToy
import com.component.dxtoy.core.toy.ext.isMiniXMachineToy
import com.component.dxtoy.core.toy.ext.isMissionToy
import com.component.dxtoy.core.toy.ext.isSolaceProToy
import com.component.dxtoy.core.toy.ext.isSolaceToy
import com.component.dxtoy.core.toy.ext.isXMachineToy
import com.component.dxutilcode.lib.utils.AppHolder
import com.component.dxutilcode.lib.utils.LogHelper
import com.component.toymodule.command.control.bean.CommandType
import com.component.toymodule.command.control.bean.DeviceModel
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy

import command.ALightCommand
import command.ALightStatusCommand
import command.AirAutoCommand
import command.AirInCommand
import command.AirOutCommand
import command.BatteryCommand
import command.DeviceInfoCommand
import command.FlashCommand
import command.LightStatusCommand
import command.MultiplyCommand
import command.PresetCommand
import command.RotateAntiClockwiseCommand
import command.RotateChangeCommand
import command.RotateClockwiseCommand
import command.RotateCommand
import command.SetTouchValueCommand
import command.SpeedCommand
import command.ThrustCommand
import command.Vibrate1Command
import command.Vibrate2Command
import command.Vibrate3Command
import command.VibrateCommand

import autoswitch.AutoSwitchController
import check.EnvironmentChecker
import check.ValueRange
import check.Verifier
import core.ToyManager
import devicetype.DeviceTypeReader
import engine.ToyEngine
import feedback.FeedbackController
import legacy.LegacyMoveController
import light.LightController
import listener.OnCallBack
import listener.OnConnectListener
import listener.OnErrorListener
import listener.OnSearchListener
import listener.OnSendErrorListener
import move.MoveController
import result.CommandResult
import site.SiteController
import touch.GetTouchLevelCommand
import touch.GetTouchModeCommand
import touch.GetTouchValueCommand
import touch.SetTouchLevelCommand
import touch.SetTouchModeCommand
import util.MainHandler
import util.PreferenceStore

/**
 * E is the app's error type: every error comes from the engine's createError and is cast to E
 * without a check, so the engine must produce errors of that type.
 */
class ToyController<T : BaseToy, E : BaseError> {

    /**
     * First gate for both send methods: it reports error 99 while unverified and error 25 for a
     * null type, stopping at the first failure. It returns false in both cases, so the caller
     * sends nothing.
     */
    private fun checkCommandValid(
        address: String,
        type: CommandType?
    ): Boolean {
        if (!verified) {
            (ToyManager
                .getEngine()
                .createError(99) as E)
                .let {
                    // Errors go only to the OnSendErrorListener registered for this address
                    // through setCallback; with no such listener the error is dropped and the
                    // caller still gets false.
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            return false
        }

        if (type == null) {
            (ToyManager
                .getEngine()
                .createError(25) as E)
                .let {
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            return false
        }
        return true
    }

    /**
     * Used by the else branches of both send methods when a type has no case there; it uses the
     * same code 25 as a null type, but the message names the rejected type.
     */
    private fun sendUnsupportedCommandError(
        address: String,
        type: CommandType?
    ) {
        (ToyManager
            .getEngine()
            .createError(25, "The toy is not support the command of ${type?.name}") as E)
            .let {
                listeners.sendErrorCallbacks[address]?.sendCommandError(
                    address,
                    it
                )
            }
    }

    /**
     * Inclusive on both ends of the range; with the default Range0to20 a value of 20 passes, while
     * 21 or -1 raises error 1000 carrying that range's message.
     */
    private fun checkRange(
        address: String,
        value: Int,
        typeRange: ValueRange = ValueRange.Range0to20
    ): Boolean {
        return if (typeRange.range.let { value >= it.first && value <= it.last }) {
            true
        } else {
            (ToyManager.getEngine()
                .createError(1000, typeRange.message) as E)
                .let {
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            false
        }
    }


    /**
     * Checks only the array length, not the values: with count 2, a three-element array is
     * rejected with error 1000 and the message "The params size must be 2".
     */
    private fun checkParams(
        address: String,
        params: IntArray,
        count: Int
    ): Boolean {
        return if (params.size == count) {
            true
        } else {
            (ToyManager.getEngine()
                .createError(1000, "The params size must be $count") as E)
                .let {
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            false
        }
    }


    /**
     * 按玩具类型与固件版本停止移动.
     */
    private fun stopMoveWaggle(address: String) = ToyManager
        .getToyInfo(address)
        ?.let {
            // For the listed models the stop always goes to MoveController. For other toys the
            // firmware version decides: exactly 100 stops through both controllers, below 100 only
            // the legacy one, above 100 only MoveController. An address with no toy info does
            // nothing.
            if (
                it.isCalorToy()
                || it.isMissionToy()
                || it.isSolaceToy()
                || it.isSolaceProToy()
                || it.isXMachineToy()
                || it.isMiniXMachineToy()
            ) {
                MoveController
                    .stopMove(address)
            } else {
                if (it.version == 100) {
                    MoveController
                        .stopMove(address)
                    LegacyMoveController
                        .stopMove(address)
                } else if (it.version < 100) {
                    LegacyMoveController
                        .stopMove(address)
                } else {
                    MoveController
                        .stopMove(address)
                }
            }
        }


    /**
     * Unlike the stop path, version 100 starts only through MoveController here; only versions
     * below 100 use LegacyMoveController. An unknown address is logged and then ignored.
     */
    private fun startMoveWaggle(address: String) {
        LogHelper.log("send", "startMoveWaggle:$address")
        ToyManager.getToyInfo(address)?.let { toy ->
            if (
                toy.isCalorToy()
                || toy.isMissionToy()
                || toy.isSolaceToy()
                || toy.isSolaceProToy()
                || toy.isXMachineToy()
                || toy.isMiniXMachineToy()
            ) {
                MoveController
                    .startMove(address)
            } else {
                if (toy.version < 100)
                    LegacyMoveController
                        .apply {
                            // prepareMove runs before startMove on the same legacy controller, so
                            // the preparation step comes first.
                            prepareMove(address)
                            startMove(address)
                        }
                else
                    MoveController
                        .startMove(address)
            }
        }
    }


    /**
     * checkPackageWhitelist matches the running app's package name against this list exactly.
     */
    companion object {
        /**
         * 应用包名存至此列表中.
         */
        private val allowedPackages = arrayListOf(
            "com.example.partnera",
            "com.example.partnerb",
            "com.example.partnerc",
            "com.example.partnerd",
            "com.example.partnere",
            "com.example.partnerf"
        )
    }


    /**
     * 只有经过认证才可以使用的接口
     * @see sendCommand
     * @see sendCommandWithParams
     * @see connect
     * @see startSearch
     * @see startSearchWithListener
     */
    private var verified: Boolean = false

    /**
     * Set only when a token check fails with a message; getCommandTypes then passes it into the
     * errors it reports.
     */
    private var verifyMessage: String? = null


    /**
     * 统一管理事件,将不同事件派发至不同的回调中.
     */
    private val listeners = ToyEventManager<T, E>()

    /**
     * 连接回调
     */
    fun setConnectListener(address: String, connectListener: OnConnectListener<E>) {
        // The listener is stored before connect runs, so a verification failure inside connect
        // already reaches it.
        listeners.connectCallbacks[address] = connectListener
        connect(address)
    }


    /**
     * 具体回调，根据地址将回调进行分发
     *
     * @param address
     * @param onCallBack
     */
    fun setCallback(address: String, onCallBack: OnCallBack) {
        // A listener that also implements OnSendErrorListener becomes the target for this
        // address's command errors; registerCallback still receives every callback, including that
        // one.
        if (onCallBack is OnSendErrorListener<*>) listeners.sendErrorCallbacks[address] = onCallBack as OnSendErrorListener<E>
        listeners.registerCallback(address, onCallBack)
    }

    /**
     * 设置搜索回调
     *
     * @param autoStop true 固定时长后停止搜索
     */
    fun startSearchWithListener(
        autoStop: Boolean,
        searchListener: OnSearchListener<T, E>
    ) {
        // The listener is stored before the search starts, so verification and environment
        // failures during startSearch are reported to it.
        listeners.searchCallback = searchListener
        startSearch(autoStop)
    }

    /**
     * 初始化
     */
    fun init(app: Application, engine: ToyEngine) {
        // AppHolder is set up first because checkPackageWhitelist reads the package name through
        // AppHolder.getApp(). Logging and console output are then switched off.
        AppHolder.init(app)
        Verifier.init()
        LogHelper.getConfig().setLogEnabled(false).setConsoleEnabled(false)
        ToyManager.init(engine)
        // Without this check, verified stays false until verify succeeds or a cached success is
        // loaded.
        if (engine.isCheckPackage()) {
            checkPackageWhitelist()
        }
    }

    /**
     * 启动搜索设备
     */
    fun startSearch(autoStop: Boolean) {
        // Turns the integer codes from the environment checks into engine errors for the search
        // listener.
        val onError: (Int) -> Unit = { code: Int ->
            (ToyManager.getEngine().createError(code) as E).also {
                listeners.searchCallback?.onError(it)
            }
        }
        // The checks stop at the first failure: verification, then Bluetooth, then permission. A
        // scan starts only when all three pass.
        if (!checkVerified(listeners.searchCallback)) return
        if (!EnvironmentChecker.checkBluetooth(onError)) return
        if (!EnvironmentChecker.checkPermission(onError)) return
        ToyManager.apply {
            startScan()
            setAutoStop(autoStop)
        }
        // Cancels a pending finish task, so calling startSearch again within the window restarts
        // the 9 second countdown instead of ending early.
        MainHandler.getHandler().removeCallbacks(finishSearchTask)
        if (autoStop) {
            // In auto-stop mode, finishSearch is reported 9000 ms later by finishSearchTask.
            MainHandler.postDelayed(finishSearchTask, 9000L)
        } else {
            // Without auto-stop, finishSearch is reported at once, even though startScan has just
            // been called.
            listeners.searchCallback?.finishSearch()
        }
    }

    /**
     * 延迟切换搜索为结束状态
     */
    private val finishSearchTask: Runnable by lazy {
        // lazy gives one Runnable instance, so the removeCallbacks call in startSearch matches the
        // one that was posted. When it runs, it clears auto-stop in ToyManager before telling the
        // listener.
        Runnable {
            ToyManager.setAutoStop(false)
            listeners.searchCallback?.finishSearch()
        }
    }

    /**
     * 验证应用合法性
     */
    private fun checkPackageWhitelist() {
        // Overwrites verified, so a package outside the list sets it to false even if it was true
        // before.
        verified = AppHolder
            .getApp()
            .packageName
            .let { allowedPackages.contains(it) }
    }

    /**
     * 校验认证情况
     */
    fun checkVerified(listener: OnErrorListener<E>? = null): Boolean {
        // The listener is optional; with null, the failure shows only in the false return.
        if (verified) return true
        (ToyManager
            .getEngine()
            .createError(99) as E)
            .also {
                listener?.onError(it)
            }
        return false
    }

    fun isConnected(address: String) = ToyManager.isConnected(address)

    /**
     * 停止搜索
     */
    fun stopScan() {
        ToyManager.stopScan()
    }

    /**
     * 连接
     *
     * @param address 设备地址
     */
    fun connect(address: String) {
        // A verification failure is reported to the connect listener stored for this address, if
        // there is one.
        if (!checkVerified(listeners.connectCallbacks[address])) return
        ToyManager.connect(address)
    }


    /**
     * 断开
     */
    fun disconnect(address: String) {
        ToyManager.disconnect(address)
    }


    /**
     * 清除缓存
     */
    fun forget(address: String) {
        ToyManager.forget(address)
    }


    /**
     * 释放所有资源
     */
    fun release() {
        ToyManager
            .release()
        // ToyManager is released before the event listeners are cleared.
        listeners.release()
    }

    /**
     * 检验组件授权
     */
    fun verify(token: String) {
        // Starts from the persisted result, so a cached success allows commands before the
        // asynchronous token check answers.
        verified = PreferenceStore.getInstance("sp_allania_data")
            .getBoolean("key_verification_results", false)
        // When the callback arrives, it replaces the cached value and writes the new outcome back.
        Verifier.verify(token) { success, message ->
            if (success) {
                verified = true
                PreferenceStore.getInstance("sp_allania_data")
                    .put("key_verification_results", true)
            } else {
                PreferenceStore.getInstance("sp_allania_data")
                    .put("key_verification_results", false)
                // After a failure, verified stays true when the message is null or empty; only a
                // non-empty message clears it, and that message is kept in verifyMessage.
                verified = message.isNullOrEmpty()
                verifyMessage = message
            }
        }
    }

    /**
     * 更新连接监听
     */
    fun updateConnectListener(
        address: String,
        listener: OnConnectListener<E>?
    ) {
        // When unverified, nothing changes. With verification, a null listener removes the stored
        // connect listener for this address.
        if (!checkVerified(listener)) return
        if (listener != null)
            listeners.connectCallbacks[address] = listener
        else
            listeners.connectCallbacks.remove(address)
    }

    /**
     * 获取设备支持的命令集合
     */
    fun getCommandTypes(address: String): ArrayList<CommandType>? {
        // Reports error 99 when unverified and error 11 when ToyManager has no info for the
        // address; both go to the send-error listener, and the method returns null.
        if (!verified) {
            (ToyManager
                .getEngine()
                .createError(99, verifyMessage) as E)
                .let {
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            return null
        }
        val toy = ToyManager.getToyInfo(address)
        if (toy == null) {
            (ToyManager
                .getEngine()
                .createError(11, verifyMessage) as E)
                .let {
                    listeners.sendErrorCallbacks[address]?.sendCommandError(
                        address,
                        it
                    )
                }
            return null
        }
        // The supported set comes from the device model that the toy's symbol and firmware version
        // resolve to.
        return DeviceModel
            .getCommandTypes(
                DeviceModel.fromCode(toy.symbol, toy.version)
            )
    }

    /**
     * 发送常用命令
     */
    @Synchronized
    fun sendCommand(address: String, type: CommandType?, value: Int) {
        // Branches that build a command object fall through to the send() call after the when.
        // Branches that call a controller or reader handle the request themselves and return, so
        // send() is skipped.
        if (!checkCommandValid(address, type)) return
        when (type) {
            null -> {
                return
            }

            CommandType.ALIGHT_OFF -> {
                ALightCommand(address, false)
            }

            CommandType.ALIGHT_ON -> {
                ALightCommand(address, true)
            }

            CommandType.GET_ALIGHT_STATUS -> {
                ALightStatusCommand(address)
            }

            // The battery command is given its result holder before it is sent.
            CommandType.GET_BATTERY -> {
                BatteryCommand(address).also {
                    it.setResult(CommandResult.Battery(false))
                }
            }

            CommandType.GET_LIGHT_STATUS -> {
                LightStatusCommand(address)
            }

            CommandType.GET_DEVICE_TYPE -> {
                DeviceTypeReader.read(address)
                return
            }

            CommandType.GET_DEVICE_INFO -> {
                DeviceInfoCommand(address)
            }

            CommandType.THRUST -> {
                // The plain motor commands use the default 0 to 20 range.
                if (!checkRange(address, value)) return
                ThrustCommand(address, value)
            }

            CommandType.STOP_MOVE -> {
                stopMoveWaggle(address)
                return
            }

            CommandType.START_MOVE -> {
                startMoveWaggle(address)
                return
            }

            CommandType.LIGHT_OFF -> {
                LightController.setLight(address, false)
                return
            }

            CommandType.LIGHT_ON -> {
                LightController.setLight(address, true)
                return
            }

            CommandType.FLASH -> {
                FlashCommand(address)
            }

            CommandType.VIBRATE -> {
                if (!checkRange(address, value)) return
                VibrateCommand(address, value)
            }

            CommandType.ROTATE_CLOCKWISE -> {
                if (!checkRange(address, value)) return
                RotateClockwiseCommand(address, value)
            }

            CommandType.ROTATE_ANTI_CLOCKWISE -> {
                if (!checkRange(address, value)) return
                RotateAntiClockwiseCommand(address, value)
            }

            CommandType.ROTATE -> {
                if (!checkRange(address, value)) return
                RotateCommand(address, value)
            }

            CommandType.ROTATE_CHANGE -> {
                RotateChangeCommand(address)
            }

            // VIBRATE1 to VIBRATE3 need a connected toy that is not a Flexer. A Flexer or an
            // unconnected address returns silently, without reporting any error.
            CommandType.VIBRATE1 -> {
                ToyManager.getConnectedToyInfo(address)
                    ?.let {
                        if (!it.isFlexerToy()) {
                            if (!checkRange(address, value))
                                return
                            Vibrate1Command(address, value)
                        } else {
                            return
                        }
                    } ?: return
            }

            CommandType.VIBRATE2 -> {
                ToyManager.getConnectedToyInfo(address)
                    ?.let {
                        if (!it.isFlexerToy()) {
                            if (!checkRange(address, value))
                                return
                            Vibrate2Command(address, value)
                        } else {
                            return
                        }
                    } ?: return
            }

            CommandType.VIBRATE3 -> {
                ToyManager.getConnectedToyInfo(address)
                    ?.let {
                        if (!it.isFlexerToy()) {
                            if (!checkRange(address, value))
                                return
                            Vibrate3Command(address, value)
                        } else {
                            return
                        }
                    } ?: return
            }

            // Presets accept 0 to 10.
            CommandType.PRESET -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range0to10
                    )
                ) return
                PresetCommand(address, value)
            }

            // The air-in and air-out levels accept 1 to 3, so 0 is rejected, while AIR_AUTO below
            // accepts 0 to 3.
            CommandType.AIR_IN -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range1to3
                    )
                ) return

                AirInCommand(address, value)
            }

            CommandType.AIR_OUT -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range1to3
                    )
                ) return

                AirOutCommand(address, value)
            }

            CommandType.AIR_AUTO -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range0to3
                    )
                ) return

                AirAutoCommand(address, value)
            }

            // This works only for connected Flexer toys. The value fills the first two slots and
            // the third gets -1: a value of 5 sends (5, 5, -1).
            CommandType.FLEXER_VIBRATE -> {
                ToyManager.getConnectedToyInfo(address)?.let {
                    if (it.isFlexerToy()) {
                        if (!checkRange(address, value))
                            return
                        MultiplyCommand(
                            address,
                            value,
                            value,
                            -1
                        )
                    } else {
                        return
                    }
                } ?: return
            }

            // This is the reverse of FLEXER_VIBRATE: a value of 5 sends (-1, -1, 5). Non-Flexer or
            // unconnected toys are skipped without an error.
            CommandType.FLEXER_FINGER -> {
                ToyManager.getConnectedToyInfo(address)?.let {
                    if (it.isFlexerToy()) {
                        if (!checkRange(address, value))
                            return
                        MultiplyCommand(
                            address,
                            -1,
                            -1,
                            value
                        )
                    } else {
                        return
                    }
                } ?: return
            }

            CommandType.GET_TOUCH_MODE -> {
                GetTouchModeCommand.send(address)
                return
            }

            CommandType.GET_TOUCH_VALUE -> {
                GetTouchValueCommand.send(address)
                return
            }

            CommandType.GET_TOUCH_LEVEL -> {
                GetTouchLevelCommand.send(address)
                return
            }

            // The touch level accepts 1 to 3, and the touch mode below accepts 0 to 5.
            CommandType.SET_TOUCH_LEVEL -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range1to3
                    )
                ) return

                SetTouchLevelCommand.send(address, value)
                return
            }

            CommandType.SET_TOUCH_MODE -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range0to5
                    )
                ) return

                SetTouchModeCommand.send(address, value)
                return
            }

            // The site value accepts 0 to 100 before SiteController handles it.
            CommandType.SET_SITE -> {
                if (!checkRange(
                        address,
                        value,
                        typeRange = ValueRange.Range0to100
                    )
                ) return

                SiteController.setSite(address, value)
                return
            }

            CommandType.START_FEEDBACK -> {
                FeedbackController.setFeedback(address, true)
                return
            }

            CommandType.STOP_FEEDBACK -> {
                FeedbackController.setFeedback(address, false)
                return
            }

            CommandType.GET_SITE -> {
                SiteController.getSite(address)
                return
            }

            CommandType.GET_AUTO_SWITCH -> {
                AutoSwitchController.getAutoSwitch(address)
                return
            }

            else -> {
                // Any other type, including those meant for sendCommandWithParams such as
                // MULTIPLY, is reported as unsupported.
                sendUnsupportedCommandError(address, type)
                return
            }
        }.send()
    }


    /**
     * 发送具有带参数命令
     */
    fun sendCommandWithParams(address: String, type: CommandType?, params: IntArray) {
        // Uses the same gate as sendCommand, and the same pattern: command objects fall through to
        // send(), while direct controller calls return.
        if (!checkCommandValid(address, type)) return
        when (type) {
            null -> {
                return
            }

            CommandType.MULTIPLY -> {
                // MULTIPLY passes the caller's array through unchanged and does not check its size
                // or values.
                MultiplyCommand(address, *params)
            }

            CommandType.SOLACE -> {
                if (!checkParams(address, params, count = 2))
                    return
                // 第二个参数按深度取值范围换算
                params[1] = params[1] * ToyCoreEum.MotorFunction.DEPTH.valueRange.last / 3
                MultiplyCommand(address, *params)
            }

            CommandType.SET_TOUCH_VALUE -> {
                if (!checkParams(address, params, count = 2))
                    return
                SetTouchValueCommand(address, params[0], params[1])
            }

            CommandType.SPEED -> {
                ToyManager.getToyInfo(address).let {
                    // Anything other than a known SolacePro, including an unknown address, is only
                    // logged; no error reaches the listeners.
                    if (it == null || !it.isSolaceProToy()) {
                        LogHelper.logError("Only SolacePro can support set speed cmd")
                        return
                    }
                    if (!checkParams(address, params, count = 3))
                        return
                    // Each value is cut down to a byte by toByte, so 300 becomes 44 and 200
                    // becomes -56.
                    SpeedCommand(address, params.map { it.toByte() }.toByteArray())
                }
            }

            CommandType.SET_AUTO_SWITCH -> {
                if (!checkParams(address, params, count = 2))
                    return
                // Only 1 counts as true in either slot; any other value, such as 2, counts as
                // false.
                AutoSwitchController.setAutoSwitch(address, params[0] == 1, params[1] == 1)
                return
            }

            else -> {
                // Types outside this group, such as VIBRATE, are rejected here with error 25
                // naming the type.
                sendUnsupportedCommandError(address, type)
                return
            }
        }.send()
    }
}
