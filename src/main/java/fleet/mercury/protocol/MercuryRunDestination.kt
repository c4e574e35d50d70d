package fleet.mercury.protocol

import fleet.protocol.run.TaskType

/** The run task types that run on a destination (a device, emulator or simulator), by platform. */
object MercuryRunDestination {
  val ANDROID_TYPES: List<TaskType> = listOf(AndroidAppRunTask.TYPE, AndroidInstrumentedTestRunTask.TYPE)
  val XCODE_TYPES: List<TaskType> = listOf(XcodeAppRunTask.TYPE, XcodeTestRunTask.TYPE)
  val MERCURY_TYPES: List<TaskType> = listOf(MercuryAppRunTask.TYPE, MercuryTestRunTask.TYPE)
  val TYPES: List<TaskType> = ANDROID_TYPES + XCODE_TYPES + MERCURY_TYPES
}
