import android.Manifest
import android.os.Looper
import app.toy.manager.ToyController
import check.Verifier
import com.allania.sdklibrary.callBack.AllaniaError
import com.allania.sdklibrary.callBack.OnCallBackAidLightStatusListener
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
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy
import engine.ToyEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SdkServer
import standin.ToyState
import java.time.Duration

/**
 * What an app does with the toy SDK, run under Robolectric against the stand-in toy (standin.ToyState
 * on the Bluetooth shadows) and the stand-in SDK server: mvn -q test -Dtest=SdkExample
 * -Dsurefire.failIfNoSpecifiedTests=false. Prints each callback as it arrives.
 */
@RunWith(RobolectricTestRunner::class)
class SdkExample {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun privateField(controller: ToyController<*, *>, name: String): Any? =
        ToyController::class.java.getDeclaredField(name).apply { isAccessible = true }.get(controller)

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val server = SdkServer()
        System.setProperty(Verifier.SERVER_PROPERTY, server.url)
        val toy = ToyState("0A:1B:2C:3D:4E:5F", "StandInToy", "ba", 100)
        val mac = toy.mac

        val controller = ToyController<BaseToy, AllaniaError>()
        controller.init(app, object : ToyEngine {
            override fun isCheckPackage() = true
            override fun needReport() = true
            override fun createError(code: Int, message: String?) = AllaniaError(code, message)
        })
        val sendError = object : OnSendCommandErrorListener {
            override fun sendCommandError(toyId: String, error: BaseError) =
                println("sendCommandError $toyId: ${error.code} ${error.message}")
        }
        controller.setCallback(mac, sendError)

        println("-- verify (the SDK server refuses: ${app.packageName} is not licensed)")
        controller.verify("example-token")
        // The answer comes back on the main thread; wait for it (the controller keeps its message).
        val deadline = System.currentTimeMillis() + 5000
        while (privateField(controller, "verifyMessage") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        controller.sendCommand(mac, CommandType.VIBRATE, 10)
        controller.getCommandTypes(mac)

        // The licence check refused this app. Behind it, the example's own code puts the controller
        // into the verified state by reflection, to show the rest of the SDK; no app can do this.
        ToyController::class.java.getDeclaredField("verified").apply { isAccessible = true }.setBoolean(controller, true)
        println("-- EXAMPLE ONLY: 'verified' set to true by reflection, behind the refused licence check")

        // The app holds the Bluetooth permissions (the stand-in toy turns the phone's Bluetooth on).
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        println("-- search")
        controller.startSearchWithListener(true, object : OnSearchToyListener {
            override fun onSearchToy(entity: BaseToy) = println("onSearchToy $entity")
            override fun finishSearch() = println("finishSearch")
            override fun onError(baseError: BaseError) = println("search onError $baseError")
        })
        toy.device.appear()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))

        println("-- connect")
        controller.setConnectListener(mac, object : OnConnectListener {
            override fun onConnect(toyId: String, state: String) = println("onConnect $toyId $state")
            override fun onError(error: AllaniaError) = println("connect onError $error")
        })
        idle()

        println("-- callbacks")
        listOf(
            object : OnCallBackBatteryV2Listener {
                override fun battery(toyId: String, battery: Int, isCharging: Boolean) =
                    println("battery $toyId $battery custom=$isCharging")
            },
            object : OnCallBackLightStatusListener {
                override fun lightStatus(toyId: String, status: Int) = println("lightStatus $toyId $status")
            },
            object : OnCallBackAidLightStatusListener {
                override fun aidLightStatus(toyId: String, lightStatusInt: Int) = println("aidLightStatus $toyId $lightStatusInt")
            },
            object : OnCallBackDeviceInfoListener {
                override fun deviceInfo(toyId: String, device: String) = println("deviceInfo $toyId version $device")
            },
            object : OnCallBackDeviceTypListener {
                override fun deviceType(toyId: String, entity: BaseToy) = println("deviceType $toyId $entity")
            },
            object : OnCallBackGetAutoSwitchListener {
                override fun switchStatus(toyId: String, type: Int, status: Int) = println("switchStatus $toyId $type $status")
            },
            object : OnCallBackMission2Listener {
                override fun touchModeFeedback(data: List<HashMap<String, Int>>) = println("touch feedback $data")
                override fun getTouchMode(mode: Int) = println("getTouchMode $mode")
                override fun getTouchValue(site: Int, motorStingNum: Int, level: Int) =
                    println("getTouchValue $site $motorStingNum $level")
                override fun getTouchLevel(level: Int) = println("getTouchLevel $level")
            },
            object : OnCallBackSolaceProListener {
                override fun touchModeFeedback(data: List<HashMap<String, Int>>) = println("site feedback $data")
                override fun getSite(site: Int, value: Int) = println("getSite $site $value")
            },
            object : OnCallBackMoveListener {
                override fun moveWaggle(waggleInfo: String) = println("moveWaggle $waggleInfo")
            },
            object : OnCommandSuccessListener {
                override fun commandSuccess(text: String?) = println("commandSuccess $text")
            },
            object : OnCommandErrorListener {
                override fun commandError(text: String?) = println("commandError $text")
            }
        ).forEach { controller.setCallback(mac, it) }

        fun send(type: CommandType?, value: Int = 0) {
            println("> sendCommand $type $value")
            controller.sendCommand(mac, type, value)
            idle()
        }

        fun sendParams(type: CommandType, vararg params: Int) {
            println("> sendCommandWithParams $type ${params.toList()}")
            controller.sendCommandWithParams(mac, type, params)
            idle()
        }
        send(CommandType.VIBRATE, 10)
        send(CommandType.VIBRATE, 25)
        send(CommandType.PRESET, 11)
        send(CommandType.AIR_IN, 0)
        send(CommandType.THRUST, 20)
        send(CommandType.GET_BATTERY)
        send(CommandType.LIGHT_OFF)
        send(CommandType.GET_LIGHT_STATUS)
        send(CommandType.ALIGHT_ON)
        send(CommandType.GET_ALIGHT_STATUS)
        send(CommandType.GET_DEVICE_TYPE)
        send(CommandType.GET_DEVICE_INFO)
        send(CommandType.SET_TOUCH_MODE, 4)
        send(CommandType.GET_TOUCH_MODE)
        send(CommandType.SET_TOUCH_LEVEL, 5)
        send(CommandType.GET_TOUCH_LEVEL)
        send(CommandType.GET_TOUCH_VALUE)
        send(CommandType.SET_SITE, 70)
        send(CommandType.GET_SITE)
        send(CommandType.GET_AUTO_SWITCH)
        send(CommandType.START_FEEDBACK)
        send(CommandType.START_MOVE)
        send(CommandType.VIBRATE_FLASH)
        send(null)
        sendParams(CommandType.SPEED, 1, 2, 3)
        sendParams(CommandType.SET_AUTO_SWITCH, 0, 1)
        send(CommandType.GET_AUTO_SWITCH)
        sendParams(CommandType.SET_TOUCH_VALUE, 1)
        sendParams(CommandType.SOLACE, 5, 3)
        sendParams(CommandType.MULTIPLY, 3, 4)
        sendParams(CommandType.VIBRATE, 3)

        println("-- command types of $mac: ${controller.getCommandTypes(mac)}")
        val unknown = "00:11:22:33:44:55"
        controller.setCallback(unknown, sendError)
        println("-- command types of $unknown: ${controller.getCommandTypes(unknown)}")

        println("-- disconnect and release")
        controller.disconnect(mac)
        idle()
        controller.release()
        println("toy reports kept by the SDK server: ${server.reports}")
        server.stop()
    }
}
