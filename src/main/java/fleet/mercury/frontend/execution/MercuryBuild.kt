/*
 * Registers editor actions that build the project containing the last-edited file. The Gradle
 * action's presenter calls findBuildActionContext, which hides the action unless a feature flag is
 * on, no run configuration of the given task types is running, the file has the wanted extension,
 * and the file lies under exactly one project root for the configurator. Only when all of these
 * hold is a callback installed. The callback asks the build service for Gradle tasks grouped by
 * working directory, wraps each group in a RunTask and launches its run configuration.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.byEntityType

import fleet.api.FileAddress
import fleet.api.extension
import fleet.common.document.EditorEntity
import fleet.common.document.locationFileAddress
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.findProjectRoots
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.getOrCreateRunTaskConfiguration
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.runConfigNode
import fleet.gradle.common.GRADLE_CONFIGURATOR_ID
import fleet.gradle.protocol.GradleRunTask
import fleet.kernel.saga
import fleet.mercury.frontend.MercuryDataKeys
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import fleet.util.serialization.defaultJson

import kotlinx.coroutines.launch
import kotlinx.serialization.json.encodeToJsonElement

import noria.model.ActionId
import noria.model.ActionRegistrar
import noria.model.PresenterScope
import noria.model.Requirement

fun ActionRegistrar.buildGradleProjectAction() {
  action(ActionId("mercury/build/build-gradle-project"), "Build Gradle Project") {
    nameAliases("Make Gradle Project")
    setDefaultIcon(IconKeys.build)
    val lastEditorEntity = required(FleetDataKeys.lastEditorEntity)
    val mercuryBuildService = required(MercuryDataKeys.mercuryBuildService)
    dynamic {
      // Returning from dynamic without a callback leaves the action hidden, because
      // findBuildActionContext has already called setHidden.
      val (contextFile, gradleProjectRoot) = findBuildActionContext(lastEditorEntity, GRADLE_CONFIGURATOR_ID, "kt", GradleRunTask.TYPE) ?: return@dynamic
      callback {
        val buildService = getValue(mercuryBuildService)
        saga(coroutineScope, gradleProjectRoot, buildService) {
          val gradleTasks = buildService.findGradleTasksToExecute(gradleProjectRoot.id, contextFile).tasks
          // Each working directory becomes one RunTask named after that directory, with its task
          // list serialized to JSON through GradleRunTask.
          val runTasks = gradleTasks.map { (workingDir, tasks) ->
            RunTask("Build ${workingDir.path.name}", GradleRunTask.TYPE, workingDir, defaultJson.encodeToJsonElement(GradleRunTask(tasks)))
          }
          runTasks.forEach { runTask ->
            launch {
              val config = getOrCreateRunTaskConfiguration(runTask, gradleProjectRoot, gradleProjectRoot)
              runConfigNode(config, activate = false)
            }
          }
        }
      }
    }
  }
}

fun ActionRegistrar.buildXcodeProjectAction() {
  action(ActionId("mercury/build/build-xcode-project"), "Build Xcode Project", MercuryBuildBuildXcodeProjectActionClosure)
}

/**
 * Returns null typed as Nothing?, so callers returning a nullable result can write return
 * hideAction() in one step.
 */
internal fun PresenterScope.hideAction(): Nothing? {
  setHidden(true)
  return null
}

internal fun PresenterScope.findBuildActionContext(editorEntity: Requirement<EditorEntity>, configuratorId: ConfiguratorId, extension: String, vararg taskTypes: TaskType): Pair<FileAddress, SharedProjectRootEntity>? {
  if (!FeatureFlags.kmpBuildActions) {
    return hideAction()
  }
  // If any run configuration whose type is among taskTypes is RUNNING, for example a Gradle build,
  // the action hides, so this action cannot start a second build meanwhile.
  val isBuildRunning = byEntityType<RunConfigEntity>().any { it.type in taskTypes && it.status() == RunNodeStatus.RUNNING }
  if (isBuildRunning) {
    return hideAction()
  }
  val contextFile = getValue(editorEntity).document.locationFileAddress
                    ?: return hideAction()
  if (contextFile.extension != extension) {
    return hideAction()
  }
  // singleOrNull gives null for zero roots and for two or more, so a file under several matching
  // roots also hides the action.
  val projectRoot = findProjectRoots(contextFile, configuratorId).singleOrNull() ?: return hideAction()
  return contextFile to projectRoot
}
