/*
 * Checks that DeviceModel.fromCode turns a toy code and a version into a model, and that
 * getCommandTypes gives each model its command list.
 */
package com.component.toymodule.command.control.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceModelTest {

    @Test
    fun codeAndVersionResolveToModelAndItsCommands() {
        // Code ba at version 100 resolves to SolacePro, whose list holds SPEED, GET_SITE and
        // SET_SITE but not SET_AUTO_SWITCH.
        val model = DeviceModel.fromCode("ba", 100)
        assertEquals(DeviceModel.SolacePro, model)
        val types = DeviceModel.getCommandTypes(model)!!
        assertTrue(types.containsAll(listOf(CommandType.SPEED, CommandType.GET_SITE, CommandType.SET_SITE)))
        assertTrue(CommandType.SET_AUTO_SWITCH !in types)
    }

    @Test
    fun versionSplitCodesPickByVersion() {
        // Codes shared by several models split by version at these boundaries: s gives LushMini at
        // 490 and Lush4 at 491, and q gives Tenera2 at 129 and Tenera at 130.
        assertEquals(DeviceModel.Max, DeviceModel.fromCode("b", 199))
        assertEquals(DeviceModel.Max2, DeviceModel.fromCode("toyb", 200))
        assertEquals(DeviceModel.LushMini, DeviceModel.fromCode("s", 490))
        assertEquals(DeviceModel.Lush4, DeviceModel.fromCode("s", 491))
        assertEquals(DeviceModel.Lush3, DeviceModel.fromCode("s", 469))
        assertEquals(DeviceModel.Lush2, DeviceModel.fromCode("s", 525))
        assertEquals(DeviceModel.Lush, DeviceModel.fromCode("s", 550))
        assertEquals(DeviceModel.Tenera2, DeviceModel.fromCode("q", 129))
        assertEquals(DeviceModel.Tenera, DeviceModel.fromCode("q", 130))
    }

    @Test
    fun unknownCodeGivesNoModelAndNoCommands() {
        // Codes are case-sensitive, so S differs from s. A null code and an unknown one give null,
        // and so does the list for a null model.
        assertNull(DeviceModel.fromCode("S", 450))
        assertNull(DeviceModel.fromCode(null, 450))
        assertNull(DeviceModel.getCommandTypes(DeviceModel.fromCode("zz", 1)))
    }

    @Test
    fun everyModelHasAFreshList() {
        DeviceModel.values().forEach { assertTrue(DeviceModel.getCommandTypes(it) != null) }
        // Clearing a returned list leaves the next call's list full, so each call builds a new
        // list.
        DeviceModel.getCommandTypes(DeviceModel.Lush)!!.clear()
        assertTrue(DeviceModel.getCommandTypes(DeviceModel.Lush)!!.isNotEmpty())
    }
}
