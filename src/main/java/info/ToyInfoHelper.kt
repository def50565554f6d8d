package info

import com.component.dxtoy.core.toy.bean.ToyInfo

/** The device info known for a toy ("type:version"), or "" while its type or version is unknown. */
object ToyInfoHelper {
    fun getDeviceInfo(toy: ToyInfo): String =
        if (toy.symbol.isNullOrEmpty() || toy.version <= 0) "" else "${toy.symbol}:${toy.version}"
}
