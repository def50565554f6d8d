/*
 * Tells a toy's model from its record. Each check maps symbol and version through
 * DeviceModel.fromCode and compares the result with one model; the Mission check accepts both
 * Mission and Mission2.
 */
package com.component.dxtoy.core.toy.ext

import com.component.dxtoy.core.toy.bean.ToyInfo
import com.component.toymodule.command.control.bean.DeviceModel

private fun ToyInfo.model() = DeviceModel.fromCode(symbol, version)

fun ToyInfo.isCalorToy() = model() == DeviceModel.Calor

fun ToyInfo.isFlexerToy() = model() == DeviceModel.Flexer

fun ToyInfo.isMiniXMachineToy() = model() == DeviceModel.MiniXMachine

fun ToyInfo.isMissionToy() = model() == DeviceModel.Mission || model() == DeviceModel.Mission2

fun ToyInfo.isSolaceProToy() = model() == DeviceModel.SolacePro

fun ToyInfo.isSolaceToy() = model() == DeviceModel.Solace

fun ToyInfo.isXMachineToy() = model() == DeviceModel.XMachine
