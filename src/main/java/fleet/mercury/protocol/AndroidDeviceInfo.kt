/*
 * Describes an Android device for serialization: serial, id and display name, with an optional
 * summary and properties.
 */
package fleet.mercury.protocol

import kotlinx.serialization.Serializable

@Serializable
data class AndroidDeviceInfo(
  val serial: AndroidDeviceSerial,
  val id: AndroidDeviceId,
  val displayName: String,
  val summary: AndroidDeviceSummary = AndroidDeviceSummary("", Resolution(0, 0), Resolution(0, 0), 0, "", null),
  val properties: Map<String, String>? = null,
) {
  companion object {
    /**
     * Its summary falls back to the default, with zero resolutions and density.
     */
    val EMPTY: AndroidDeviceInfo = AndroidDeviceInfo(AndroidDeviceSerial.EMPTY, AndroidDeviceId(""), "")
  }
}
