// Stand-in for Fleet's run task type: the "type" of a run configuration in run.json.
package fleet.protocol.run

data class TaskType(val id: String) {
  override fun toString() = id
}
