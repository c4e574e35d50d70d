// Stand-in for Fleet's toolchain protocol: a detected toolchain (runtime) and the user's selection of one.
package fleet.toolchain.protocol

import fleet.api.FileAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
data class RuntimeKind(val id: String)

@Serializable
data class ToolchainDescription(val name: String, val fileAddress: FileAddress, val properties: Map<String, String>)

@Serializable
data class RuntimeDescriptionSelection(val description: ToolchainDescription)

fun RuntimeDescriptionSelection.toJsonElement(): JsonElement = Json.encodeToJsonElement(RuntimeDescriptionSelection.serializer(), this)
