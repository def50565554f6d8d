/*
 * Tests ToyController end to end under Robolectric, against the server at SdkServer's URL and the
 * toy held in ToyState. Each test builds a controller through init, which registers one logging
 * listener per callback kind for a fixed toy address. The tests then compare two lists: the text
 * the listeners append to log and the command strings the toy records in written. Main-looper work
 * runs only when idle() drains it, so every send drains the looper before its assertions, and
 * results from other threads are polled with waitFor. connect() relies on unlock() having marked
 * the controller verified; without that, commands, search and connect all answer with code 99, as
 * the first test shows.
 */
package app.toy.manager

import android.Manifest
import android.os.Looper
import check.Verifier
import com.allania.sdklibrary.callBack.AllaniaError
import com.allania.sdklibrary.callBack.OnCallBackAidLightStatusListener
import com.allania.sdklibrary.callBack.OnCallBackBatteryListener
import com.allania.sdklibrary.callBack.OnCallBackBatteryV2Listener
import com.allania.sdklibrary.callBack.OnCallBackDeviceInfoListener
import com.allania.sdklibrary.callBack.OnCallBackDeviceTypListener
import com.allania.sdklibrary.callBack.OnCallBackGetAutoSwitchListener
import com.allania.sdklibrary.callBack.OnCallBackLightStatusListener
import com.allania.sdklibrary.callBack.OnCallBackMission2Listener
import com.allania.sdklibrary.callBack.OnCallBackMoveListener
import com.allania.sdklibrary.callBack.OnCallBackSolaceProListener
import com.allania.sdklibrary.callBack.OnCommandErrorListener
import com.allania.sdklibrary.callBack.OnCommandSuccessListener
import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnSearchToyListener
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.component.toymodule.command.control.bean.CommandType
import com.component.toymodule.command.control.bean.CommandType.*
import com.component.toymodule.command.control.bean.DeviceModel
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy
import engine.ToyEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SdkServer
import standin.ToyState

@RunWith(RobolectricTestRunner::class)
class ToyControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SdkServer()
    /**
     * The toy answers with symbol ba and version 100, which DeviceModel.fromCode resolves to
     * SolacePro, so a connected toy starts with that model's command list.
     */
    private val toy = ToyState("0A:1B:2C:3D:4E:5F", "StandInToy", "ba", 100)
    private val mac = toy.mac
    /**
     * Every listener appends one line here in call order; the tests compare the whole list, so any
     * extra or missing callback fails them.
     */
    private val log = mutableListOf<String>()
    /**
     * Reassigned by every init call, which lets one test build several controllers in turn; setUp
     * always builds one before a test runs.
     */
    private lateinit var controller: ToyController<BaseToy, AllaniaError>

    /**
     * Kept in its own field because the last test registers it alone for an unknown address; its
     * lines read send, code, message, the form every rejected command takes in the asserts.
     */
    private val sendError = object : OnSendCommandErrorListener {
        override fun sendCommandError(toyId: String, error: BaseError) {
            log += "send ${error.code} ${error.message}"
        }
    }
    private val connectListener = object : OnConnectListener {
        override fun onConnect(toyId: String, state: String) { log += "connect $state" }
        override fun onError(error: AllaniaError) { log += "connect error ${error.code}" }
    }
    private val searchListener = object : OnSearchToyListener {
        override fun onSearchToy(entity: BaseToy) { log += "found ${entity.mac} ${entity.name}" }
        override fun finishSearch() { log += "finishSearch" }
        override fun onError(baseError: BaseError) { log += "search error ${baseError.code}" }
    }
    /**
     * One listener per callback kind, all registered for mac by init; a single read can reach two
     * of them, as GET_BATTERY reaches both battery listeners.
     */
    private val callbacks = listOf(
        object : OnCallBackBatteryListener {
            override fun battery(toyId: String, battery: Int) { log += "battery $battery" }
        },
        object : OnCallBackBatteryV2Listener {
            override fun battery(toyId: String, battery: Int, isCharging: Boolean) { log += "batteryV2 $battery $isCharging" }
        },
        object : OnCallBackLightStatusListener {
            override fun lightStatus(toyId: String, status: Int) { log += "light $status" }
        },
        object : OnCallBackAidLightStatusListener {
            override fun aidLightStatus(toyId: String, lightStatusInt: Int) { log += "aidLight $lightStatusInt" }
        },
        object : OnCallBackDeviceInfoListener {
            override fun deviceInfo(toyId: String, device: String) { log += "deviceInfo $device" }
        },
        object : OnCallBackDeviceTypListener {
            override fun deviceType(toyId: String, entity: BaseToy) { log += "deviceType ${entity.type} ${entity.toyVersion}" }
        },
        object : OnCallBackGetAutoSwitchListener {
            override fun switchStatus(toyId: String, type: Int, status: Int) { log += "switch $type $status" }
        },
        object : OnCallBackMission2Listener {
            // Logged as touchFeedback rather than siteFeedback so the two feedback methods with
            // the same signature can be told apart in the log.
            override fun touchModeFeedback(data: List<HashMap<String, Int>>) { log += "touchFeedback $data" }
            override fun getTouchMode(mode: Int) { log += "touchMode $mode" }
            override fun getTouchValue(site: Int, motorStingNum: Int, level: Int) { log += "touchValue $site $motorStingNum $level" }
            override fun getTouchLevel(level: Int) { log += "touchLevel $level" }
        },
        object : OnCallBackSolaceProListener {
            override fun touchModeFeedback(data: List<HashMap<String, Int>>) { log += "siteFeedback $data" }
            override fun getSite(site: Int, value: Int) { log += "site $site $value" }
        },
        object : OnCallBackMoveListener {
            override fun moveWaggle(waggleInfo: String) { log += "move $waggleInfo" }
        },
        object : OnCommandSuccessListener {
            override fun commandSuccess(text: String?) { log += "success $text" }
        },
        object : OnCommandErrorListener {
            override fun commandError(text: String?) { log += "commandError $text" }
        },
        sendError
    )

    /**
     * Runs everything queued on the paused Robolectric main looper; callbacks posted there reach
     * the log only after this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call installs a new controller; a null URL clears the property so Verifier has no
     * server to ask.
     */
    private fun init(serverUrl: String?) {
        if (serverUrl == null) System.clearProperty(Verifier.SERVER_PROPERTY)
        else System.setProperty(Verifier.SERVER_PROPERTY, serverUrl)
        controller = ToyController()
        controller.init(app, object : ToyEngine {
            override fun isCheckPackage() = true
            override fun needReport() = true
            override fun createError(code: Int, message: String?) = AllaniaError(code, message)
        })
        // Registration comes before any connect or verify, so every later answer for mac finds its
        // listener.
        callbacks.forEach { controller.setCallback(mac, it) }
    }

    /** The licence check refuses this app; behind it, the test itself marks the controller verified. */
    private fun unlock() =
        ToyController::class.java.getDeclaredField("verified").apply { isAccessible = true }.setBoolean(controller, true)

    /**
     * Brings the toy to the connected state, then empties log and toy.written so a test sees only
     * what its own commands produce, not the connect states or the type query.
     */
    private fun connect() {
        unlock()
        controller.setConnectListener(mac, connectListener)
        idle()
        log.clear()
        toy.written.clear()
    }

    /**
     * The nullable type lets a test send null, which the controller answers with code 25.
     */
    private fun send(type: CommandType?, value: Int = 0) {
        controller.sendCommand(mac, type, value)
        idle()
    }

    private fun params(type: CommandType, vararg p: Int) {
        controller.sendCommandWithParams(mac, type, p)
        idle()
    }

    /**
     * Polls for up to five seconds, sleeping 10 ms and draining the main looper between checks; on
     * timeout it returns without failing and leaves the next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * With this server the licence check refuses the app, so tests that need a working toy call
     * unlock or connect first.
     */
    @Before
    fun setUp() = init(server.url)

    @After
    fun tearDown() {
        controller.release()
        server.stop()
    }

    @Test
    fun everyLicenceFailureCarriesAMessageAndKeepsTheSdkLocked() {
        // Three licence outcomes in turn: the server refuses, nothing answers on port 1 of the
        // loopback address so the request fails, and no server property is set at all.
        val messages = listOf(server.url, "http://127.0.0.1:1", null).map { url ->
            init(url)
            controller.verify("token")
            val field = ToyController::class.java.getDeclaredField("verifyMessage").apply { isAccessible = true }
            // verify finishes off the main looper, so the private verifyMessage field is polled
            // until it holds the outcome.
            waitFor { field.get(controller) != null }
            log.clear()
            controller.getCommandTypes(mac)
            // single() fails unless getCommandTypes produced exactly one log line, here the send
            // error carrying that outcome with code 99.
            log.single()
        }
        assertEquals("send 99 licence refused: ${app.packageName} holds no licence", messages[0])
        assertTrue(messages[1], messages[1].startsWith("send 99 licence check failed: "))
        assertTrue(messages[2], messages[2].contains(Verifier.SERVER_PROPERTY))

        // The controller left by the last init, with no server property, is still locked: every
        // route below answers code 99 and toy.written stays empty.
        log.clear()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        send(VIBRATE, 5)
        params(MULTIPLY, 5)
        controller.startSearchWithListener(false, searchListener)
        controller.setConnectListener(mac, connectListener)
        idle()
        assertEquals(listOf("send 99 error 99", "send 99 error 99", "search error 99", "connect error 99"), log)
        assertEquals(emptyList<String>(), toy.written)
    }

    @Test
    fun searchFindsTheToyThenConnectReportsEachStateAndTheToyIsReported() {
        unlock()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        controller.startSearchWithListener(false, searchListener)
        // The toy becomes discoverable only after the search has started; log.take(2) ignores any
        // later search lines.
        toy.device.appear()
        idle()
        assertEquals(listOf("finishSearch", "found $mac StandInToy"), log.take(2))

        log.clear()
        // Connecting also queries the device type, which adds the deviceType line right after
        // STATE_CONNECTED.
        controller.setConnectListener(mac, connectListener)
        idle()
        // Together, the disconnect and the connect to a malformed address add the two STATE_FAILED
        // lines.
        controller.disconnect(mac)
        controller.setConnectListener("not-an-address", connectListener)
        idle()
        assertEquals(
            listOf("connect STATE_CONNECTING", "connect STATE_CONNECTED", "deviceType ba 100", "connect STATE_FAILED",
                "connect STATE_FAILED"),
            log
        )
        // The report reaches the server from another thread, hence the wait; the mac goes out
        // lowercased and the version as text.
        waitFor { server.reports.isNotEmpty() }
        assertEquals(listOf(mapOf("mac" to mac.lowercase(), "version" to "100", "symbol" to "ba")), server.reports)
    }

    @Test
    fun badValuesReport1000AndUnsupportedCommands25WithoutReachingTheToy() {
        connect()
        // Each value lies one step outside its command's range: VIBRATE accepts 0..20, so 21 is
        // refused. The expected messages below list the ranges in the same order as these sends.
        send(VIBRATE, 21)
        send(THRUST, -1)
        send(PRESET, 11)
        send(AIR_IN, 0)
        send(AIR_AUTO, 4)
        send(SET_TOUCH_MODE, 6)
        send(SET_SITE, 101)
        // Through the params path SET_TOUCH_VALUE must get two values and SPEED three, so one
        // value and two values are refused.
        params(SET_TOUCH_VALUE, 1)
        params(SPEED, 1, 2)
        // A null type gets code 25 with a bare message, and VIBRATE_FLASH is outside the SolacePro
        // list; VIBRATE sent through the params path is refused the same way.
        send(null)
        send(VIBRATE_FLASH)
        params(VIBRATE, 1)
        assertEquals(
            listOf(0..20, 0..20, 0..10, 1..3, 0..3, 0..5, 0..100).map {
                "send 1000 The value must be between ${it.first} and ${it.last}"
            } + listOf(
                "send 1000 The params size must be 2", "send 1000 The params size must be 3", "send 25 error 25",
                "send 25 The toy is not support the command of VIBRATE_FLASH",
                "send 25 The toy is not support the command of VIBRATE"
            ),
            log
        )
        assertEquals(emptyList<String>(), toy.written)
        // The range ends themselves pass, so 20, 3 and 0 are written to the toy.
        send(VIBRATE, 20)
        send(AIR_IN, 3)
        send(SET_SITE, 0)
        assertEquals(listOf("Vibrate:20;", "Air:In:3;", "FSetSite:0;"), toy.written)
    }

    @Test
    fun controlsGoOutAsTheRegistryTextAndTheToysAnswerIsReported() {
        connect()
        // The first five controls succeed and each gives one success OK line; the written text
        // comes from the command registry, including the spelling AutoSwith.
        send(ROTATE_CLOCKWISE, 5)
        send(AIR_AUTO, 2)
        send(PRESET, 3)
        params(SOLACE, 5, 3)
        params(SET_AUTO_SWITCH, 1, 0)
        // The toy refuses this one. The controller reports code 13 through sendError and the
        // command error listener also fires, yet the text was still written.
        params(MULTIPLY, 30)
        assertEquals(
            listOf("Rotate:True:5;", "Air:Level:2;", "Pat:3;", "Multiply:5:20;", "AutoSwith:1:0;", "Multiply:30;"),
            toy.written
        )
        assertEquals(
            List(5) { "success OK" } + listOf("send 13 Command failed : Toy not support command", "commandError command unknown or error"),
            log
        )
    }

    @Test
    fun readsReachTheirCallbacksWithTheToysValues() {
        connect()
        // Ten reads give eleven lines because GET_BATTERY reaches both the plain and the V2
        // battery listener.
        listOf(GET_BATTERY, GET_LIGHT_STATUS, GET_ALIGHT_STATUS, GET_TOUCH_MODE, GET_TOUCH_LEVEL, GET_TOUCH_VALUE, GET_SITE,
            GET_AUTO_SWITCH, GET_DEVICE_INFO, GET_DEVICE_TYPE).forEach { send(it) }
        assertEquals(
            listOf("battery 85", "batteryV2 85 false", "light 1", "aidLight 0", "touchMode 3", "touchLevel 2",
                "touchValue 1 2 3", "site 40 60", "switch 1 0", "deviceInfo 100", "deviceType ba 100"),
            log
        )
    }

    @Test
    fun feedbackPushesReachTheSiteOrTheTouchCallback() {
        connect()
        // With symbol ba the push goes to the site listener in two steps: the whole list to
        // touchModeFeedback, then each site to getSite.
        send(START_FEEDBACK)
        // Changing the symbol with no type query in between is enough to send the next push to the
        // touch listener instead.
        toy.symbol = "ca"
        send(START_FEEDBACK)
        assertEquals(
            listOf("success OK", "siteFeedback ${listOf(hashMapOf("site" to 40, "value" to 60))}", "site 40 60",
                "success OK", "touchFeedback ${listOf(hashMapOf("site" to 1, "motor" to 2, "level" to 3))}"),
            log
        )
    }

    @Test
    fun registerCallbackKeepsOneCallbackPerKindInTheFirstMatchingKind() {
        connect()
        // The object implements two kinds but replaces only the battery listener, its first
        // matching kind. Light answers still go to the earlier light listener, and the V2 battery
        // listener is untouched.
        controller.setCallback(mac, object : OnCallBackBatteryListener, OnCallBackLightStatusListener {
            override fun battery(toyId: String, battery: Int) { log += "both battery $battery" }
            override fun lightStatus(toyId: String, status: Int) { log += "both light $status" }
        })
        send(GET_BATTERY)
        send(GET_LIGHT_STATUS)
        assertEquals(listOf("both battery 85", "batteryV2 85 false", "light 1"), log)
    }

    @Test
    fun moveFollowsTheToysTypeAndVersion() {
        connect()
        // On the connected ba toy at version 100, the move writes Move:Start; and the reply is
        // passed to moveWaggle.
        send(START_MOVE)
        assertEquals(listOf("move WaggleInfo(legacy=false, ok=true, reply=OK)"), log)
        // After the type query reports symbol s at version 50, the next move writes
        // Waggle:Prepare; then Waggle:Start; instead.
        toy.symbol = "s"
        toy.version = 50
        send(GET_DEVICE_TYPE)
        send(START_MOVE)
        // Back at version 100, stop writes both Move:Stop; and Waggle:Stop;.
        toy.version = 100
        send(GET_DEVICE_TYPE)
        send(STOP_MOVE)
        assertEquals(
            listOf("Move:Start;", "DeviceType;", "Waggle:Prepare;", "Waggle:Start;", "DeviceType;", "Move:Stop;", "Waggle:Stop;"),
            toy.written
        )
    }

    @Test
    fun commandTypesFollowTheToysModel() {
        connect()
        // ba at version 100 gives the SolacePro list; after a new type query reports ca, the list
        // follows Mission2.
        assertEquals(DeviceModel.getCommandTypes(DeviceModel.SolacePro), controller.getCommandTypes(mac))
        toy.symbol = "ca"
        send(GET_DEVICE_TYPE)
        assertEquals(DeviceModel.getCommandTypes(DeviceModel.Mission2), controller.getCommandTypes(mac))
        val unknown = "00:11:22:33:44:55"
        // An address that never connected gets null and code 11, reported through the sendError
        // listener registered for that address.
        controller.setCallback(unknown, sendError)
        log.clear()
        assertNull(controller.getCommandTypes(unknown))
        assertEquals(listOf("send 11 error 11"), log)
    }
}
