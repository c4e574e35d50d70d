/*
 * Database entity recording a tab opened for one Kdoctor launch request.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity

interface KdoctorTab : LegacyEntity {
  /**
   * At most one tab per launch, and the tab is deleted along with its launch.
   */
  @Unique
  @CascadeDeleteBy
  var request: KdoctorLaunchEntity
}
