// Stand-in for the Apple simulators that the Mercury backend created (`xcrun simctl create`), kept here for the run
// destinations to list.
package mercury.backend

data class Simulator(val name: String, val deviceTypeId: String, val runtimeId: String)

object Simulators {
  val created = mutableListOf<Simulator>()
}
