// Stand-in for Fleet's unique ids.
package fleet.util

@kotlinx.serialization.Serializable
data class UID(val id: String) {
  companion object {
    fun random(): UID = UID(java.util.UUID.randomUUID().toString())
  }
}
