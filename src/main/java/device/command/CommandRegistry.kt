/*
 * Holds the fixed set of device commands in one singleton. Each entry is a Command built from a
 * name, an optional second string, an optional format with %s slots, and a CommandType. Every
 * entry is built lazily on first read, and the same instance is returned after that. The upper
 * block keeps private lazy holders behind get-only properties, some with different names, while
 * the lower block makes each property its own lazy delegate. Names without a format carry the
 * closing ';' themselves, and most parameterised entries put the ';' at the end of the format
 * instead.
 */
package device.command

import device.command.CommandType.CTRL_LVS
import device.command.CommandType.CTRL_MULTI
import device.command.CommandType.CTRL_SINGLE
import device.command.CommandType.NORMAL

/**
 * A Kotlin object gives one registry per class loader. `by lazy` defaults to synchronized mode, so
 * concurrent first reads still build each Command only once.
 */
object CommandRegistry {

    /**
     * The holder-plus-getter pattern used through this block means callers read vibrate and never
     * see the holder. The getter adds no logic and hands back the cached instance.
     */
    private val vibrateCommand by lazy { Command("Vibrate", "v", "Vibrate:%s;", CTRL_SINGLE) }

    val vibrate: Command get() = vibrateCommand

    /**
     * vibrate1 to vibrate3 differ from vibrate only by the trailing digit in the name, the second
     * string and the format.
     */
    private val vibrate1Command by lazy { Command("Vibrate1", "v1", "Vibrate1:%s;", CTRL_SINGLE) }

    val vibrate1: Command get() = vibrate1Command

    private val vibrate2Command by lazy { Command("Vibrate2", "v2", "Vibrate2:%s;", CTRL_SINGLE) }

    val vibrate2: Command get() = vibrate2Command

    private val vibrate3Command by lazy { Command("Vibrate3", "v3", "Vibrate3:%s;", CTRL_SINGLE) }

    val vibrate3: Command get() = vibrate3Command

    /**
     * The A-prefixed entries pass no second string, so that parameter keeps its default. Their
     * formats have two slots, for example AVibrate:a:b; once filled.
     */
    private val aVibrateCommand by lazy { Command("AVibrate", format = "AVibrate:%s:%s;", type = CTRL_SINGLE) }

    private val aVibrate1Command by lazy { Command("AVibrate1", format = "AVibrate1:%s:%s;", type = CTRL_SINGLE) }

    private val aVibrate2Command by lazy { Command("AVibrate2", format = "AVibrate2:%s:%s;", type = CTRL_SINGLE) }

    /**
     * Four slots, filled in order, give one text such as VibS1:a:b:c:d;.
     */
    private val vibS1Command by lazy { Command("VibS1", format = "VibS1:%s:%s:%s:%s;", type = CTRL_SINGLE) }

    val vibS1: Command get() = vibS1Command

    private val rotateCommand by lazy { Command("Rotate", "r", "Rotate:%s;", CTRL_SINGLE) }

    val rotate: Command get() = rotateCommand

    /**
     * Shares the second string 'r' with rotate and rotateFalse, so that value alone cannot tell
     * the three apart; only the name and format differ.
     */
    private val rotateTrueCommand by lazy { Command("Rotate:True", "r", "Rotate:True:%s;", CTRL_SINGLE) }

    val rotateTrue: Command get() = rotateTrueCommand

    private val rotateFalseCommand by lazy { Command("Rotate:False", "r", "Rotate:False:%s;", CTRL_SINGLE) }

    val rotateFalse: Command get() = rotateFalseCommand

    /**
     * There is no format and no second string, and the name already ends in ';'. Every command
     * without values here follows this same pattern.
     */
    private val rotateChangeCommand by lazy { Command("RotateChange;", type = CTRL_SINGLE) }

    val rotateChange: Command get() = rotateChangeCommand

    private val vibRotateCommand by lazy { Command("VibRotate", format = "VibRotate:%s;", type = CTRL_SINGLE) }

    private val aRotateCommand by lazy { Command("ARotate", format = "ARotate:%s:%s;", type = CTRL_SINGLE) }

    /**
     * Three slots, so one filled text reads AVibRotate:a:b:c;.
     */
    private val aVibRotateCommand by lazy { Command("AVibRotate", format = "AVibRotate:%s:%s:%s;", type = CTRL_SINGLE) }

    private val airInCommand by lazy { Command("Air:In", format = "Air:In:%s;", type = CTRL_SINGLE) }

    val airIn: Command get() = airInCommand

    private val airOutCommand by lazy { Command("Air:Out", format = "Air:Out:%s;", type = CTRL_SINGLE) }

    val airOut: Command get() = airOutCommand

    private val airLevelCommand by lazy { Command("Air:Level", "p", "Air:Level:%s;", CTRL_SINGLE) }

    val airLevel: Command get() = airLevelCommand

    private val airLoopCommand by lazy { Command("AirLoop", format = "AirLoop:%s:%s;", type = CTRL_SINGLE) }

    private val airNLoopCommand by lazy { Command("AirNLoop", format = "AirNLoop:%s:%s;", type = CTRL_SINGLE) }

    private val vibAirCommand by lazy { Command("VibAir", format = "VibAir:%s;", type = CTRL_SINGLE) }

    private val aAirLevelCommand by lazy { Command("AAirLevel", format = "AAirLevel:%s:%s;", type = CTRL_SINGLE) }

    private val aVibAirCommand by lazy { Command("AVibAir", format = "AVibAir:%s:%s:%s;", type = CTRL_SINGLE) }

    private val thrustingCommand by lazy { Command("Thrusting", "t", "Thrusting:%s;", CTRL_SINGLE) }

    val thrusting: Command get() = thrustingCommand

    private val suckCommand by lazy { Command("suck", "s", "suck:%s;", CTRL_SINGLE) }

    val suck: Command get() = suckCommand

    private val fingerCommand by lazy { Command("Finger", "f", "Finger:%s;", CTRL_SINGLE) }

    val finger: Command get() = fingerCommand

    /**
     * The Pat commands name NORMAL explicitly, unlike the CTRL_SINGLE entries around them.
     */
    private val patCommand by lazy { Command("Pat", format = "Pat:%s;", type = NORMAL) }

    private val setPatCommand by lazy { Command("SetPat", format = "SetPat:%s:%s;", type = NORMAL) }

    private val getPatCommand by lazy { Command("GetPat;", type = NORMAL) }

    /**
     * The second string here is three characters, 'pos', so code reading it cannot assume a single
     * letter.
     */
    private val fSetSiteCommand by lazy { Command("FSetSite", "pos", "FSetSite:%s;", CTRL_SINGLE) }

    val fSetSite: Command get() = fSetSiteCommand

    /**
     * This is exposed as site without the Get prefix; getCapCommand below is exposed the same way
     * as cap.
     */
    private val getSiteCommand by lazy { Command("GetSite;") }

    val site: Command get() = getSiteCommand

    /**
     * No type argument is passed, so Command's default type applies. The same holds for every
     * later entry that omits type.
     */
    private val setStrokeCommand by lazy { Command("SetStroke", format = "SetStroke:%s:%s;") }

    private val getStrokeCommand by lazy { Command("GetStroke;") }

    private val resetVCommand by lazy { Command("ResetV;") }

    private val depthCommand by lazy { Command("Depth", "d", "Depth:%s;", CTRL_SINGLE) }

    val depth: Command get() = depthCommand

    private val slapCommand by lazy { Command("Slap", "o", "Slap:%s;", CTRL_SINGLE) }

    val slap: Command get() = slapCommand

    /**
     * multiply and mply are the only CTRL_MULTI entries, and lvs and flvs below are the only
     * CTRL_LVS ones.
     */
    private val multiplyCommand by lazy { Command("Multiply", format = "Multiply:%s;", type = CTRL_MULTI) }

    val multiply: Command get() = multiplyCommand

    private val mplyCommand by lazy { Command("Mply", format = "Mply:%s;", type = CTRL_MULTI) }

    val mply: Command get() = mplyCommand

    private val getCapCommand by lazy { Command("GetCap;") }

    val cap: Command get() = getCapCommand

    private val lvsCommand by lazy { Command("LVS", format = "LVS:%s;", type = CTRL_LVS) }

    val lvs: Command get() = lvsCommand

    private val flvsCommand by lazy { Command("FLVS", format = "FLVS:%s;", type = CTRL_LVS) }

    val flvs: Command get() = flvsCommand

    // Command definitions, each created on first use.

    val ctrl: Command by lazy { Command("Ctrl", format = "Ctrl:%s;") }

    /**
     * From here on each property is itself the lazy delegate with no separate holder, and its
     * visibility is set on the property directly.
     */
    val connect: Command by lazy { Command("Connect;") }

    val battery: Command by lazy { Command("Battery;") }

    val search: Command by lazy { Command("Search;") }

    val getLight: Command by lazy { Command("GetLight;") }

    val disconnect: Command by lazy { Command("Disconnect;") }

    val getAll: Command by lazy { Command("GetAll;") }

    val rename: Command by lazy { Command("Rename", format = "Rename:%s;") }

    val reset: Command by lazy { Command("Reset;") }

    private val getL: Command by lazy { Command("GetL", format = "GetL:%s;") }

    /**
     * Six slots, filled in order, make one text such as SetR:a:b:c:d:e:f;.
     */
    private val setR: Command by lazy { Command("SetR", format = "SetR:%s:%s:%s:%s:%s:%s;") }

    /**
     * The property is named autoSwitch, while the name and format text both read AutoSwith. Those
     * two strings agree, and the property can be renamed without touching them.
     */
    val autoSwitch: Command by lazy { Command("AutoSwith", format = "AutoSwith:%s:%s;") }

    val factoryReset: Command by lazy { Command("FactoryReset;") }

    private val an: Command by lazy { Command("AN;") }

    private val ac: Command by lazy { Command("AC;") }

    private val ad: Command by lazy { Command("AD", format = "AD:%s;") }

    private val ai: Command by lazy { Command("AI;") }

    private val aiw: Command by lazy { Command("AIW", format = "AIW:%s;") }

    private val remove: Command by lazy { Command("Remove", format = "Remove:%s;") }

    val ping: Command by lazy { Command("Ping;") }

    private val setPinC: Command by lazy { Command("SetPinC", format = "SetPinC:%s;") }

    /**
     * SetPinC and SetPinCode, like SetPinS and SetPinStatus below, are separate entries with their
     * own texts, each taking one value.
     */
    private val setPinCode: Command by lazy { Command("SetPinCode", format = "SetPinCode:%s;") }

    private val setPinS: Command by lazy { Command("SetPinS", format = "SetPinS:%s;") }

    private val setPinStatus: Command by lazy { Command("SetPinStatus", format = "SetPinStatus:%s;") }

    private val getLevel: Command by lazy { Command("GetLevel;") }

    private val getM2: Command by lazy { Command("GetM2;") }

    val clearData: Command by lazy { Command("ClearData;") }

    val delPin: Command by lazy { Command("DelPin", format = "DelPin:%s;") }

    private val rdTchLvl: Command by lazy { Command("RdTchLvl;") }

    private val rdSolo: Command by lazy { Command("RdSolo;") }

    private val rdCtlPan: Command by lazy { Command("RdCtlPan;") }

    private val dfu: Command by lazy { Command("DFU;") }

    val notify: Command by lazy { Command("Notify", format = "Notify:%s;") }

    val restart: Command by lazy { Command("Restart;") }

    val unlock: Command by lazy { Command("Unlock;") }

    val version: Command by lazy { Command("Version;") }

    private val getMode: Command by lazy { Command("GetMode;") }

    /**
     * AP and AA are the only formats with no ':' and no closing ';'. The value is appended
     * directly, so filling the slot with 12 gives AP12.
     */
    private val ap: Command by lazy { Command("AP", format = "AP%s") }

    val aa: Command by lazy { Command("AA", format = "AA%s") }

    val getVolume: Command by lazy { Command("GetVolume;") }

    /**
     * There is one slot, so a filled text reads SetVolume:v;. It pairs with getVolume above, which
     * takes no value.
     */
    val setVolume: Command by lazy { Command("SetVolume", format = "SetVolume:%s;") }

    val heartbeat: Command by lazy { Command("Heartbeat;") }

    val sleep: Command by lazy { Command("Sleep;") }

    val getVersion: Command by lazy { Command("GetVersion;") }

    /**
     * One slot. The value is placed between 'SetTime:' and ';' exactly as given, with no
     * conversion in this registry.
     */
    val setTime: Command by lazy { Command("SetTime", format = "SetTime:%s;") }

    val getName: Command by lazy { Command("GetName;") }
}
