// Stand-in for Fleet's run destinations of a run configuration: those that the backend offers to its task type in
// its project root.
package fleet.plugins.runDestination.common.api

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunConfigEntity
import fleet.plugins.runDestination.protocol.RunDestination
import fleet.protocol.run.TaskType

/** The destinations that the backend offers to run tasks of a type in a project root; the backend sets it. */
var runDestinations: (SharedProjectRootEntity, TaskType) -> List<RunDestination> = { _, _ -> emptyList() }

fun RunConfigEntity.findRunConfigDestinations(): List<RunDestination>? = projectRoots.firstOrNull()?.let { runDestinations(it, type) }
