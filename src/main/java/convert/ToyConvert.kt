package convert

import com.component.dxtoy.core.toy.bean.ToyInfo
import com.component.toymodule.toy.bean.BaseToy

/** Makes the toy handed to apps from the core's toy record. */
fun ToyInfo.toAAToy(): BaseToy = BaseToy(mac, name, symbol ?: type, version.toString())
