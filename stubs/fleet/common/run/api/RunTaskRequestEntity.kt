// Stand-in for Fleet's run requests: the run task that was started and the run node it runs in.
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.protocol.run.RunTask

interface RunTaskRequestEntity : LegacyEntity {
  var runTask: RunTask
  var runNodeEntity: RunNodeEntity?
  var runConfigEntity: RunConfigEntity?
}
