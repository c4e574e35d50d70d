// Stand-in for the Apple simulators that the Mercury backend created (`xcrun simctl create`), kept per host for the
// run destinations to list after the model file's.
package mercury.backend

import com.jetbrains.rhizomedb.Db
import java.util.WeakHashMap

data class Simulator(val name: String, val deviceTypeId: String, val runtimeId: String)

object Simulators {
  private val all = WeakHashMap<Db, MutableList<Simulator>>()
  val created: MutableList<Simulator> get() = synchronized(all) { all.getOrPut(Db.current) { mutableListOf() } }
}
