package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs an app target of an Xcode project. */
class XcodeAppRunTask {
  companion object {
    /**
     * StartTest expects this id as "runTask xcode-app" among the contributions.
     */
    val TYPE: TaskType = TaskType("xcode-app")
  }
}
