package com.component.dxtoy.core.toy.bean

/**
 * The core's record of a toy: found by a scan (mac, name), then its type code (symbol) and version
 * read after connecting.
 */
class ToyInfo(
    val mac: String,
    var symbol: String?,
    var type: String?,
    var version: Int,
    var isLedOpen: Boolean,
    val name: String?
)
