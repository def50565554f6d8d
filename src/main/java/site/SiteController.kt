/*
 * Sets a toy's site and reads it; SiteCommand passes on only replies holding exactly two numbers.
 */
package site

import device.command.CommandRegistry
import dispatch.CommandDispatcher
import touch.SiteCommand

object SiteController {
    fun setSite(address: String, value: Int) = CommandDispatcher.send(address, CommandRegistry.fSetSite.text(value))

    fun getSite(address: String) = CommandDispatcher.send(address, CommandRegistry.site.text(), SiteCommand)
}
