// Stand-in for Fleet's close interceptors: before the workspace closes or Fleet quits, each interceptor, by its order,
// may ask the user; cancelling its dialog keeps the workspace open.
package fleet.frontend.ui

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.contribute
import noria.ui.core.AlertDialogActionType
import noria.ui.core.AlertDialogResult

abstract class DialogCloseInterceptor<C>(pluginScope: PluginScope) {
  class ShouldOpenCheckResult<C>(val shouldOpen: Boolean, val context: C)

  abstract fun shouldOpenDialog(): ShouldOpenCheckResult<C>
  abstract suspend fun onConfirmBeforeClose()
  abstract suspend fun showDialog(context: C): AlertDialogResult

  /** Whether the close may go on: the dialog, when it should open, was confirmed. */
  suspend fun allowsClose(): Boolean {
    val check = shouldOpenDialog()
    if (!check.shouldOpen) return true
    if (showDialog(check.context).type != AlertDialogActionType.Confirm) return false
    onConfirmBeforeClose()
    return true
  }
}

fun ContributionScope.closeWorkspaceInterceptor(order: Int, interceptor: DialogCloseInterceptor<*>) =
  contribute("closeWorkspaceInterceptor", order, order to interceptor)

fun ContributionScope.closeApplicationInterceptor(order: Int, interceptor: DialogCloseInterceptor<*>) =
  contribute("closeApplicationInterceptor", order, order to interceptor)
