/*
 * Serializable hardware summary of an Android device; only the size on disk may be null.
 */
package fleet.mercury.protocol

import kotlinx.serialization.Serializable

@Serializable
data class AndroidDeviceSummary(
  val apiLevel: String,
  val resolutionPx: Resolution,
  val resolutionDp: Resolution,
  val densityDpi: Int,
  val abiList: String,
  val sizeOnDisk: String?,
)
