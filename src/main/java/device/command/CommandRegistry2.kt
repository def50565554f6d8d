package device.command

// Command definitions, each created on first use.
object CommandRegistry2 {

    /**
     * By default lazy is synchronized, so concurrent first accesses still share one Command
     * instance per property.
     */
    val ctrl: Command by lazy { Command("Ctrl", format = "Ctrl:%s;") }

    /**
     * Commands without arguments carry the trailing semicolon in the name itself. Commands with
     * arguments keep it only in the format.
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
     * The format has six %s slots, so formatting needs exactly six arguments, filled in order.
     */
    private val setR: Command by lazy { Command("SetR", format = "SetR:%s:%s:%s:%s:%s:%s;") }

    /**
     * The name and the format prefix share the spelling "AutoSwith". Changing one without the
     * other makes them disagree.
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
     * Unlike the other formats, the argument follows the name directly, with no colon and no
     * trailing semicolon. The same applies to aa.
     */
    private val ap: Command by lazy { Command("AP", format = "AP%s") }

    val aa: Command by lazy { Command("AA", format = "AA%s") }

    val getVolume: Command by lazy { Command("GetVolume;") }

    val setVolume: Command by lazy { Command("SetVolume", format = "SetVolume:%s;") }

    val heartbeat: Command by lazy { Command("Heartbeat;") }

    val sleep: Command by lazy { Command("Sleep;") }

    val getVersion: Command by lazy { Command("GetVersion;") }

    val setTime: Command by lazy { Command("SetTime", format = "SetTime:%s;") }

    val getName: Command by lazy { Command("GetName;") }
}
