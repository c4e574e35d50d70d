// Stand-in for Fleet's run destinations (a device or simulator a run task runs on), kept in the run task's metadata.
package fleet.plugins.runDestination.protocol

import fleet.protocol.run.RunTask
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
data class RunDestination(val name: String, val id: String)

private const val destinationsKey = "runDestinations"

val RunTask.destinations: List<RunDestination>
  get() = meta[destinationsKey]?.let { Json.decodeFromJsonElement(ListSerializer(RunDestination.serializer()), it) }.orEmpty()

fun runTaskDestinationsMeta(destinations: List<RunDestination>): Pair<String, JsonElement> =
  destinationsKey to Json.encodeToJsonElement(ListSerializer(RunDestination.serializer()), destinations)
