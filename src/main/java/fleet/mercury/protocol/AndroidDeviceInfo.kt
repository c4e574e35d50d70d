package fleet.mercury.protocol

import kotlinx.serialization.Serializable

@Serializable
data class AndroidDeviceInfo(
  val serial: AndroidDeviceSerial,
  val id: AndroidDeviceId,
  val displayName: String,
) {
  companion object {
    val EMPTY: AndroidDeviceInfo = AndroidDeviceInfo(AndroidDeviceSerial.EMPTY, AndroidDeviceId(""), "")
  }
}
