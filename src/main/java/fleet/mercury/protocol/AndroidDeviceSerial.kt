/*
 * Wraps an Android device serial as a serializable inline string value.
 */
package fleet.mercury.protocol

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class AndroidDeviceSerial(val value: String) {
  companion object {
    val EMPTY: AndroidDeviceSerial = AndroidDeviceSerial("")
  }
}
