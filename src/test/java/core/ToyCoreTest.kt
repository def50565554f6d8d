/*
 * These Robolectric tests drive ToyManager, CommandDispatcher and EnvironmentChecker against a
 * simulated Bluetooth LE toy whose lambda maps each written command text to a reply. The test
 * class records three things in lists: every event posted on the bus, every dispatcher listener
 * callback, and every text written to the toy. The assertions then filter those lists. Work posted
 * to the main looper runs only when a test idles it, so each test idles before it asserts, and
 * uses idleFor to move the clock forward to reach scan and command timeouts.
 */
package core

import aa.ToyAAEvent
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import bus.EventBusHelper
import check.EnvironmentChecker
import com.component.dxtoy.core.toy.constant.ToyCoreEum.ToyConnectState
import com.component.dxutilcode.lib.utils.AppHolder
import device.ToyInfoEvent
import dispatch.CommandDispatcher
import listener.CommandResultListener
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInToyDevice
import status.ToyStatusCode
import toyevent.CommandResultEvent
import toyevent.ConnectStateEvent
import toyevent.SearchStatusEvent
import toyevent.SearchToyEvent
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToyCoreTest {
    private val mac = "0A:1B:2C:3D:4E:5F"
    private val events = mutableListOf<Any>()
    private val results = mutableListOf<String>()
    private val written = mutableListOf<String>()
    /**
     * Building the device as a field turns the shadow Bluetooth adapter on before setUp, and the
     * first checkBluetooth assertion relies on that. The lambda logs each text and then returns
     * its reply. A null reply means the toy sends nothing, and the dispatcher test uses that to
     * reach COMMAND_TIMEOUT; any other command gets "OK;".
     */
    private val toy = StandInToyDevice(mac, "LVS-Toy") { text ->
        written += text
        when (text) {
            "DeviceType;" -> "S:450:0A1B2C3D4E5F;"
            "Battery;" -> "85;"
            "Bad;" -> "ERR;"
            "Silent;" -> null
            else -> "OK;"
        }
    }

    /**
     * Taking Any records every event posted on the bus while this object is registered, in the
     * order they arrive.
     */
    @Subscribe
    fun on(event: Any) {
        events += event
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHolder.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        EventBusHelper.register(this)
        // Results are logged with their number and errors without one, so a Battery reply logs
        // "Battery; SUCCESS 85" and a refused command logs "Bad; COMMAND_ERROR".
        CommandDispatcher.registerListener(object : CommandResultListener {
            override fun onCommandResult(mac: String, cmd: String, code: ToyStatusCode, number: Int?) {
                results += "$cmd $code $number"
            }

            override fun onCommandError(mac: String, cmd: String, code: ToyStatusCode, message: String?) {
                results += "$cmd $code"
            }
        })
    }

    @After
    fun tearDown() {
        ToyManager.release()
        EventBusHelper.unregister(this)
    }

    /**
     * idle runs only work that is already due; delayed work such as the scan auto stop or a
     * command timeout needs idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lets the connection handshake run, including its DeviceType write, then clears every log so
     * a test sees only what follows the connection.
     */
    private fun connect() {
        ToyManager.connect(mac)
        idle()
        written.clear()
        results.clear()
        events.clear()
    }

    @Test
    fun scanFindsTheToyAndAnAutoStopScanEnds() {
        toy.appear()
        ToyManager.startScan()
        ToyManager.setAutoStop(true)
        idle()
        val found = events.filterIsInstance<SearchToyEvent>().single().device
        assertEquals(mac, found.address)
        assertEquals("LVS-Toy", ToyManager.getSearchedToyInfo(found)?.name)
        // Advancing 11 seconds of looper time is expected to end the auto-stopped scan with
        // exactly one SEARCH_STOP and no other search status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf(SearchStatusEvent(ToyStatusCode.SEARCH_STOP)), events.filterIsInstance<SearchStatusEvent>())
    }

    @Test
    fun connectReportsStatesAndReadsTypeAndVersion() {
        ToyManager.connect(mac)
        idle()
        assertEquals(
            listOf(ToyConnectState.CONNECTING, ToyConnectState.CONNECT_SUC),
            events.filterIsInstance<ConnectStateEvent>().map { it.state }
        )
        assertEquals(listOf(ToyInfoEvent(mac, "S:450:0A1B2C3D4E5F;")), events.filterIsInstance<ToyInfoEvent>())
        val info = ToyManager.getConnectedToyInfo(mac)!!
        // The expected parse of "S:450:..." gives the symbol in lower case and the number 450 as
        // the version.
        assertEquals("s" to 450, info.symbol to info.version)

        ToyManager.disconnect(mac)
        idle()
        assertFalse(ToyManager.isConnected(mac))
        assertEquals(ToyConnectState.NOT_CONNECT, events.filterIsInstance<ConnectStateEvent>().last().state)
    }

    @Test
    fun dispatcherMatchesRepliesInOrderAndReportsErrors() {
        CommandDispatcher.send(mac, "Vibrate:5;")
        // With no connection, the send fails at once with no idling, and no text reaches the toy.
        assertEquals(listOf("Vibrate:5; NOT_CONNECTED"), results)
        connect()

        val replies = mutableListOf<String>()
        CommandDispatcher.send(mac, "Battery;") { replies += "battery $it" }
        CommandDispatcher.send(mac, "Vibrate:5;") { replies += "vibrate $it" }
        CommandDispatcher.send(mac, "Bad;")
        // Only the first command has been written before idling: later sends wait until the
        // command in flight is answered, so each reply is matched to its command in order.
        assertEquals(listOf("Battery;"), written)
        idle()
        assertEquals(listOf("battery 85;", "vibrate OK;"), replies)
        // "85;" yields the number 85, while "OK;" yields null. "ERR;" becomes COMMAND_ERROR and
        // also posts a CommandResultEvent that carries the raw reply.
        assertEquals(listOf("Battery; SUCCESS 85", "Vibrate:5; SUCCESS null", "Bad; COMMAND_ERROR"), results)
        assertEquals(listOf(CommandResultEvent(mac, "Bad;", "ERR;")), events.filterIsInstance<CommandResultEvent>())

        results.clear()
        CommandDispatcher.send(mac, "Silent;")
        CommandDispatcher.send(mac, "Flash;")
        idle()
        // Silent gets no reply, so after idling nothing is reported and Flash is still waiting
        // behind it.
        assertEquals(emptyList<String>(), results)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // During the 4 seconds, Silent times out, and then Flash is written and answered within
        // the same advance.
        assertEquals(listOf("Silent; COMMAND_TIMEOUT", "Flash; SUCCESS null"), results)
    }

    @Test
    fun feedbackNotificationBecomesAnAAEvent() {
        connect()
        // Pushed texts arrive without any write. "AA010305;" is expected to parse as success with
        // bytes 1, 3, 5, and "AA01Z;" is expected to fail. Neither is taken as a command reply.
        toy.push("AA010305;")
        toy.push("AA01Z;")
        idle()
        val aa = events.filterIsInstance<ToyAAEvent>()
        assertTrue(aa[0].isSuccess)
        assertArrayEquals(byteArrayOf(1, 3, 5), aa[0].data)
        assertFalse(aa[1].isSuccess)
        assertEquals(emptyList<String>(), results)
    }

    @Test
    fun environmentChecksReportTheirCodes() {
        val codes = mutableListOf<Int>()
        assertTrue(EnvironmentChecker.checkBluetooth { codes += it })
        // A passing check reports no code; a disabled adapter reports 6 and a denied
        // BLUETOOTH_SCAN reports 7.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertFalse(EnvironmentChecker.checkBluetooth { codes += it })
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        assertFalse(EnvironmentChecker.checkPermission { codes += it })
        assertEquals(listOf(6, 7), codes)
    }
}
