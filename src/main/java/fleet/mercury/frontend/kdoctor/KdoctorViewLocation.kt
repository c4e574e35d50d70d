package fleet.mercury.frontend.kdoctor

import fleet.util.UID
import kotlinx.serialization.Serializable

/** Where the kdoctor tab is: at a running launch, or at a new launch that restarts a previous one. */
@Serializable
sealed class KdoctorViewLocation {
  @Serializable
  data class Running(val launchRequestUid: UID) : KdoctorViewLocation()

  @Serializable
  data class Restart(val previousLaunchRequestUid: UID) : KdoctorViewLocation()
}
