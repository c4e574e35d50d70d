/*
 * Declares a tab entity whose only attribute, session, carries the unique and cascade-delete
 * annotations.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.mercury.common.LogcatSession

interface LogcatTabEntity : LegacyEntity {
  @Unique
  @CascadeDelete
  @CascadeDeleteBy
  var session: LogcatSession?
}
