/*
 * Serves as a notification click handler that starts a coroutine in the scope found for
 * MercuryPlugin, which pastes each listed group of files into its mapped folder and reveals them
 * in the files tree.
 */
package fleet.mercury.frontend.compose

import fleet.api.FileAddress
import fleet.frontend.clipboard.pasteFilesAndRevealInFilesTree
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.plugins.findPluginScope
import fleet.mercury.frontend.MercuryPlugin
import kotlinx.coroutines.launch
import noria.ui.events.HandlerScope

internal class ComposeResourcesNotificationsHandleLocationWarningClosure2(private val pairs: Map<FileAddress, List<FileAddress>>) : (HandlerScope, NotificationEntity) -> Unit {
  override fun invoke(handlerScope: HandlerScope, notification: NotificationEntity) {
    // Launching lets invoke return at once; the pastes run later, one folder after another, in map
    // iteration order.
    findPluginScope(MercuryPlugin).launch {
      pairs.forEach { (expectedParentFolder, files) ->
        pasteFilesAndRevealInFilesTree(files, expectedParentFolder, true)
      }
    }
  }
}
