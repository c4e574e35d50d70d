package fleet.mercury.protocol.avdmanager

import kotlinx.serialization.Serializable

/** A hardware profile that a new virtual device can have; its size, resolution and density as shown. */
@Serializable
data class AvdDefinition(
  val displayName: String,
  val playStore: Boolean,
  val size: String,
  val resolution: String,
  val density: String,
  val category: Category,
) {
  enum class Category(val displayName: String) {
    Phone("Phone"), Tablet("Tablet"), WearOS("Wear OS"), TV("TV"), Automotive("Automotive");

    companion object {
      fun default(): Category = Phone
    }
  }
}
