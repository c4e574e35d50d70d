// Stand-in for Fleet's terminal preprocessors: entities that adjust the environment of a terminal before it starts.
package fleet.frontend.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress

interface TerminalPreprocessor : LegacyEntity {
  /** The environment of a terminal that starts in [workingDirectory]. */
  fun preprocess(workingDirectory: FileAddress, environment: Map<String, String>): Map<String, String>
}
