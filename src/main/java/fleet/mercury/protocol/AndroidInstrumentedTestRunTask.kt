package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** Runs the instrumented tests of an Android module. */
class AndroidInstrumentedTestRunTask {
  companion object {
    val TYPE: TaskType = TaskType("android-instrumented-test")
  }
}
