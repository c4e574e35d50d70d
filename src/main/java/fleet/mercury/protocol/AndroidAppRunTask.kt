package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs the app of an Android module. */
class AndroidAppRunTask {
  companion object {
    val TYPE: TaskType = TaskType("android-app")
  }
}
