/*
 * Defines a counter event group and one event that records the status of compose resources
 * generation together with the result of its task. Callers pass both enum values to report, which
 * logs them as the event's two fields.
 */
package fleet.mercury.frontend.fus

import com.jetbrains.fus.reporting.schema.EnumEventField
import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup

import fleet.common.log

object ComposeReports {
  /**
   * The group id and version identify this schema, so adding or changing fields here calls for a
   * new version.
   */
  val ComposeResourcesEventGroup: EventLogGroup = EventLogGroup(
    id = "fleet.compose.resources",
    version = 1,
    type = EventLogGroup.Type.COUNTER
  )

  fun report(status: Status, taskResult: TaskResult) {
    composeResourcesGenerationEvent.log(status, taskResult)
  }

  private val StatusField: EnumEventField<Status> =
    EventFields.Enum("status", Status::class.java, "status of compose resources generation")
  private val TaskField: EnumEventField<TaskResult> =
    EventFields.Enum("task_result", TaskResult::class.java, "task result when generating compose resources")

  /**
   * Kotlin runs object initializers in the order they are written. Registration must therefore
   * stay below the group and both field declarations, or it would read them before they are set.
   */
  private val composeResourcesGenerationEvent: EventId2<Status, TaskResult> = ComposeResourcesEventGroup.registerEvent(
    "compose_resources_generation",
    StatusField,
    TaskField,
    "compose resources generation status"
  )

  enum class Status {
    INVALID_LOCATION,
    DUPLICATED_RESOURCES,
    GENERATION_TRIGGERED
  }

  enum class TaskResult {
    SUCCESS,
    FAILURE,
    SKIPPED
  }
}
