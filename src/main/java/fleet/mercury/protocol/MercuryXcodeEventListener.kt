package fleet.mercury.protocol

import fleet.api.FileAddress
import fleet.api.ProjectRootId
import kotlinx.coroutines.flow.MutableSharedFlow

/** The events that the backend sends to the frontend about Xcode projects. */
object MercuryXcodeEventListener {
  /** New files with the Xcode targets that they may belong to, as they arrive (a sender never waits). */
  val targetMembershipSuggestion = MutableSharedFlow<List<TargetMembershipSuggestion>>(extraBufferCapacity = Int.MAX_VALUE)
}

class TargetMembershipSuggestion(val fileAddress: FileAddress, val projectRootId: ProjectRootId, val candidates: Candidates)

/** The targets of an Xcode project that a file may belong to, the likeliest first. */
class Candidates(val projectName: String, val targets: List<Target>)

class Target(val targetName: String)
