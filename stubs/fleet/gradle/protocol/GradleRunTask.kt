// Stand-in for Fleet's Gradle run task: the Gradle tasks to run.
package fleet.gradle.protocol

import fleet.protocol.run.TaskType
import kotlinx.serialization.Serializable

@Serializable
data class GradleRunTask(val tasks: List<String>) {
  companion object {
    val TYPE: TaskType = TaskType("gradle")
  }
}
