/*
 * Database entity recording whether a task, keyed by its unique name, is enabled.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface EnabledMercuryTaskEntity : LegacyEntity {
  @Unique
  var taskName: String
  var enabled: Boolean
}
