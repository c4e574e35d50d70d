// Stand-in for Fleet's entities with terminal output (run nodes, logcat streams): the lines they printed.
package fleet.common.run.api.output

import com.jetbrains.rhizomedb.LegacyEntity

interface EntityWithOutput : LegacyEntity {
  var outputLines: List<String>
}
