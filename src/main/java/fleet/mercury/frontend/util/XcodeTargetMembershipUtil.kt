/*
 * Collects batches of target-membership suggestions from the Xcode event stream and, for each
 * suggestion whose path ends in ".swift", asks the manipulator service to add that file to the
 * first candidate target; the function suspends until the flow completes.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.mercury.common.MercuryXcodeManipulatorService
import fleet.mercury.frontend.schema.logger
import fleet.mercury.protocol.MercuryXcodeEventListener

suspend fun listenForXcodeTargetMembershipSuggestions() {
    MercuryXcodeEventListener.targetMembershipSuggestion.collect {
        if (it.isEmpty()) return@collect
        for (suggestion in it) {
            // The path segments are joined with ", ", so only the last segment's ending decides
            // the match.
            if (suggestion.fileAddress.path.joinToString().endsWith(".swift")) {
                logger.info { "Adding ${suggestion.fileAddress} to target" }
                // Returning from the lambda drops the rest of this batch when the service is
                // absent; later batches are still handled.
                val manipulatorService = singletonOrNull(MercuryXcodeManipulatorService::class) ?: return@collect
                with(manipulatorService) {
                    // Throws if the candidate list has no targets.
                    addToTarget(
                        suggestion.projectRootId,
                        suggestion.fileAddress.path,
                        suggestion.candidates.projectName,
                        suggestion.candidates.targets.first().targetName
                    )
                }

            }
        }
    }
}
