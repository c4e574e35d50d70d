/*
 * Suspending callback that applies the device in deviceSerialState: in one change block it sets
 * the shared session's serial, then writes the serial, its device entry and the device list to the
 * logcat settings.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.runtime.MutableState
import fleet.kernel.change
import fleet.kernel.shared
import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.AndroidDeviceSerial
import kotlinx.coroutines.CoroutineScope

internal class LogcatViewDeviceSelectorViewClosure1x1(
  private val session: LogcatSession,
  private val deviceSerialState: MutableState<AndroidDeviceSerial>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    change {
      shared {
        session.deviceSerial = deviceSerialState.value
      }
      writeLogcatSettings {
        deviceSerial = deviceSerialState.value
        // Takes the first session device whose serial matches; null when session.devices holds no
        // such device.
        deviceInfo = session.devices.firstOrNull { it.serial == deviceSerialState.value }
        devices = session.devices
      }
    }
  }
}
