/*
 * Maps a run configuration to a triple of its resolved project root, the MercuryRunService
 * singleton if one exists, and the configuration itself, for the worker step that tracks whether
 * the task is enabled.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.lookupProjectRoot
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.mercury.common.MercuryRunService

internal val MercuryRunTaskEnablerTaskEnabledWorkerClosure1x2: (RunConfigEntity) -> Triple<SharedProjectRootEntity?, MercuryRunService?, RunConfigEntity> = { entity ->
  Triple(
    singleSharedProjectRoot(entity)?.let { lookupProjectRoot(it.fileAddress, "intellij") },
    singletonOrNull(MercuryRunService::class),
    entity
  )
}
