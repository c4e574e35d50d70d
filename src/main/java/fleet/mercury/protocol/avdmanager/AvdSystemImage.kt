/*
 * A serializable Android system image for a new virtual device, with its release, API level, ABIs,
 * target and category.
 */
package fleet.mercury.protocol.avdmanager

import kotlinx.serialization.Serializable

@Serializable
data class AvdSystemImage(
  val releaseName: String,
  val apiLevel: String,
  val abiList: String,
  val target: String,
  val category: Category,
) {
  enum class Category {
    RECOMMENDED, X86, OTHER;

    companion object {
      fun default(): Category = RECOMMENDED
    }
  }
}
