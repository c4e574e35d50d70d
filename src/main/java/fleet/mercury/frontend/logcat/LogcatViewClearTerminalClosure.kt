/*
 * A suspend callback that finds the logcat session owning an output entity, has the project's
 * logcat service clear that device's log, and writes the result into shared state in one change.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.lookupOne

import fleet.common.run.api.output.EntityWithOutput
import fleet.common.services.singleService
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.withEntities
import fleet.mercury.common.LogcatSession
import fleet.mercury.common.MercuryLogcatService
import fleet.util.UID

import kotlinx.coroutines.CoroutineScope

// Clears the device logcat, then stores the cleared messages on the session under a fresh run id.
internal class LogcatViewClearTerminalClosure(private val output: EntityWithOutput) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns without clearing if no session owns this output or no service serves its project
        // root.
        val logcatSession = lookupOne(LogcatSession::logcatOutputEntity, output) ?: return
        val service = singleService(MercuryLogcatService::class, logcatSession.sharedProjectRootEntity) ?: return
        // Suspends until the service replies, so the session is updated only after the clear
        // finishes.
        val clearedMessages = service.clearLogcat(logcatSession.sharedProjectRootEntity.id, logcatSession.deviceSerial).await()
        withEntities(logcatSession) {
            change {
                shared {
                    logcatSession.deviceRunId = UID.random()
                    logcatSession.clearedMessages = clearedMessages
                }
            }
        }
    }
}
