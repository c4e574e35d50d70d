package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs the tests of a Kotlin Multiplatform module. */
class MercuryTestRunTask {
  companion object {
    /**
     * The run task type "mercury-test" under which these tasks run.
     */
    val TYPE: TaskType = TaskType("mercury-test")
  }
}
