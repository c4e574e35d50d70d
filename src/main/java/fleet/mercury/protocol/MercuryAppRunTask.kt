package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs the app of a Kotlin Multiplatform module. */
class MercuryAppRunTask {
  companion object {
    val TYPE: TaskType = TaskType("mercury-app")
  }
}
