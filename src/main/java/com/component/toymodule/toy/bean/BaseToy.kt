package com.component.toymodule.toy.bean

/**
 * The toy as the SDK hands it to apps: its address (the toyId of the callbacks), name, type code and
 * firmware version.
 */
open class BaseToy(
    val mac: String,
    val name: String?,
    val type: String?,
    var toyVersion: String
) {
    override fun toString(): String = "BaseToy($mac, $name, type $type, version $toyVersion)"
}
