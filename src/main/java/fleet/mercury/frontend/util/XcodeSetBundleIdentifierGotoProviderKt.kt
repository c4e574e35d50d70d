/*
 * Declares the two data keys that carry a project root and a run task into the goto panel. It also
 * provides an entry point that opens the panel with only the bundle-identifier provider.
 */
@file:JvmName("XcodeSetBundleIdentifierGotoProviderKt")

package fleet.mercury.frontend.util

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.kernel.plugins.PluginScope
import fleet.protocol.run.RunTask
import noria.model.ActionContext
import noria.model.UniqueDataKey

internal val GoToXcodeSetBundleIdentifierSharedProjectRootKey: UniqueDataKey<SharedProjectRootEntity> = UniqueDataKey(
  "mercury/go-to/xcode-set-bundle-identifier-shared-project-root"
)

internal val GoToXcodeSetBundleIdentifierRunTaskKey: UniqueDataKey<RunTask> = UniqueDataKey(
  "mercury/go-to/xcode-set-bundle-identifier-run-task"
)

fun PluginScope.setBundleIdentifierAction(
  projectRoot: SharedProjectRootEntity,
  task: RunTask
) {
  // If no window has had focus, the function returns without opening anything.
  val lastWindow = lastFocusedWindowOrNull() ?: return
  val actionContext = ActionContext().put(FleetDataKeys.window, lastWindow)
  // The builder adds the two keys that the factory's createProvider later reads with !!.
  performGotoPanelAction(listOf(XcodeSetBundleIdentifierGotoProviderFactory.ID), this, actionContext) { builder ->
    builder.put(GoToXcodeSetBundleIdentifierSharedProjectRootKey, projectRoot)
      .put(GoToXcodeSetBundleIdentifierRunTaskKey, task)
  }
}
