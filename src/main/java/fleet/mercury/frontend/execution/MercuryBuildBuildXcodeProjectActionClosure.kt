/*
 * Configures a build action that needs the last editor entity. On each dynamic evaluation, it
 * resolves a Swift Xcode project root for that editor. It then picks the first Xcode app run
 * configuration that reports a destination, hiding the action when no configuration has one. The
 * callback starts a saga keyed on the project root and configuration, which runs that
 * configuration's node.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.lookup
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.runConfigNode
import fleet.kernel.saga
import fleet.mercury.common.XCODE_CONFIGURATOR_ID
import fleet.mercury.protocol.MERCURY_SKIP_RUNNING_META
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.plugins.runDestination.common.api.findRunConfigDestinations
import fleet.plugins.runDestination.protocol.runTaskDestinationsMeta
import noria.model.ActionBuilder
import noria.model.Presenter

internal object MercuryBuildBuildXcodeProjectActionClosure : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter = with(action) {
    setDefaultIcon(IconKeys.build)
    val editorEntity = required(FleetDataKeys.lastEditorEntity)
    dynamic {
      val (_, xcodeProjectRoot) = findBuildActionContext(editorEntity, XCODE_CONFIGURATOR_ID, "swift", XcodeAppRunTask.TYPE)
        ?: return@dynamic
      // find run configurations and filter out ones without a destination
      val (runConfig, destination) = lookup(RunConfigEntity::type, XcodeAppRunTask.TYPE).firstNotNullOfOrNull { runConfigEntity ->
        runConfigEntity.findRunConfigDestinations()?.firstOrNull()?.let { destination -> runConfigEntity to destination }
      }
      // if no run configurations were found we hide the action
      ?: run {
        hidden = true
        return@dynamic
      }

      callback {
        coroutineScope.saga(xcodeProjectRoot, runConfig) {
          // Only the first destination of the first matching configuration is passed, debug is
          // off, and the skip-running meta travels alongside the destinations meta.
          runConfigNode(runConfig, debug = false, meta = mapOf(runTaskDestinationsMeta(listOf(destination)), MERCURY_SKIP_RUNNING_META))
        }
      }
    }
  }
}
