// Stand-in for Fleet's reading of JSON settings files.
package fleet.util

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

fun parseJsonSettingsToJsonElement(text: String): JsonElement = Json.parseToJsonElement(text)
