// Stand-in for Fleet's data keys of the frontend.
package fleet.frontend.actions

import fleet.frontend.navigation.ContextFile
import noria.model.DataKey

object FleetDataKeys {
  /** The files in focus: the open file of the host. */
  val files = DataKey<List<ContextFile>>("files")
}
