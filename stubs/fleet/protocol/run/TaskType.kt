// Stand-in for Fleet's run task types (the "type" of a run.json entry).
package fleet.protocol.run

import kotlinx.serialization.Serializable

@Serializable
data class TaskType(val id: String)
