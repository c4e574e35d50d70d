package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs the tests of a test target of an Xcode project. */
class XcodeTestRunTask {
  companion object {
    val TYPE: TaskType = TaskType("xcode-test")
  }
}
