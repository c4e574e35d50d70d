// Stand-in for Fleet's data key of the run node in focus (what the run actions act on).
package fleet.frontend.run.api

import fleet.common.run.api.RunNodeEntity
import noria.model.DataKey

val runNodeFromUniqueContext = DataKey<RunNodeEntity>("runNodeFromUniqueContext")
