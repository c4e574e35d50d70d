package fleet.mercury.common.compose.resources

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.common.run.api.RunNodeStatus

/** A run of the Compose resources task with what it found, shared between the backend and the frontend. */
interface ComposeResourcesTaskEntity : LegacyEntity {
  var event: ComposeResourcesChangedEvent?
}

sealed interface ComposeResourcesChangedEvent {
  /** The resource class generation ended with [status]; [runOutput] is its run output. */
  data class TaskStatusChanged(val runOutput: String, val status: RunNodeStatus) : ComposeResourcesChangedEvent

  /** Files in a resource folder of the wrong kind, each with the folder it belongs in (parallel lists). */
  data class InvalidLocation(val invalidFilePaths: List<ProtocolPath>, val expectedParents: List<String>) : ComposeResourcesChangedEvent

  /** Each added file with the copies that other source sets of its module already hold. */
  data class DuplicatedResources(val duplicatedFiles: Map<FileAddress, List<FileAddress>>) : ComposeResourcesChangedEvent

  data object ChangedMade : ComposeResourcesChangedEvent
}
