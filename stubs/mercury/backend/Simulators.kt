// Stand-in for the Apple simulators that the Mercury backend created (`xcrun simctl create`); the run destinations
// list them as well.
package mercury.backend

data class Simulator(val name: String, val deviceTypeId: String, val runtimeId: String)

object Simulators {
  val created: MutableList<Simulator> = java.util.Collections.synchronizedList(mutableListOf())
}
