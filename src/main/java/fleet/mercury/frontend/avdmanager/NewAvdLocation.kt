/*
 * A serializable new-AVD view location holding an optional project root address; EMPTY carries
 * null.
 */
package fleet.mercury.frontend.avdmanager

import fleet.api.FileAddress
import kotlinx.serialization.Serializable

@Serializable
data class NewAvdLocation(val projectRootFileAddress: FileAddress?) {
  companion object {
    val EMPTY : NewAvdLocation = NewAvdLocation(null);
  }
}
