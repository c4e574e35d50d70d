/*
 * References RunConfigEntity's mutable task type property reflectively, so callers can read or
 * assign it.
 */
package fleet.mercury.frontend.execution

import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType

import kotlin.reflect.KMutableProperty1

internal val MercuryRunTaskEnablerTaskEnabledWorkerClosure1x1: KMutableProperty1<RunConfigEntity, TaskType> = RunConfigEntity::type
