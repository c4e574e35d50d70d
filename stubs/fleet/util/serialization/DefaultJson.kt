// Stand-in for Fleet's JSON format: keys that a class does not declare are skipped.
package fleet.util.serialization

import kotlinx.serialization.json.Json

val defaultJson: Json = Json { ignoreUnknownKeys = true }
