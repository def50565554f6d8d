/*
 * Toy connection states, and motor functions each with their accepted value range.
 */
package com.component.dxtoy.core.toy.constant

object ToyCoreEum {
    enum class ToyConnectState { CONNECT_SUC, NOT_CONNECT, CONNECTING, CONNECT_FAIL }

    enum class MotorFunction(val valueRange: IntRange) {
        DEPTH(0..20)
    }
}
