/*
 * Recognizes two Xcode signing errors in the output of Xcode app and test run tasks. One is a team
 * with no account; the other is an account whose login was rejected. findMatchResult decides which
 * output text is recognized. onClick handles a click on that text: it asks the Xcode project model
 * service to select a development team for the project and reports the outcome as a notification.
 */
package fleet.mercury.frontend.execution

import andel.text.TextFragmentCharSequence
import andel.text.TextLine
import andel.text.TextRange
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.dock.api.DockIdentity
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.common.entities.MercuryNotificationType
import fleet.mercury.common.entities.createMercuryShortMessageNotificationEntity
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeTestRunTask
import kotlin.coroutines.coroutineContext
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

class MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor :
  MercuryRunTaskTerminalMarkupProcessor(
    XcodeAppRunTask.TYPE,
    XcodeTestRunTask.TYPE,
  ) {

  companion object {
    /**
     * The captured group is the team name. The message must match word for word, including the
     * final period.
     */
    private val NO_ACCOUNT_PATTERN = Regex("""error: No Account for Team "(.*)"\. Add a new account in Accounts settings or verify that your accounts have valid credentials\.""")
    /**
     * Both groups capture the account name. The apostrophe in "couldn’t" is the typographic one,
     * so output with a plain apostrophe will not match.
     */
    private val UNABLE_TO_LOG_IN_PATTERN = Regex("""error: The operation couldn’t be completed\. Unable to log in with account '(.*)'\. The login details for account '(.*)' were rejected\.""")
  }

  /**
   * The no-account pattern is tried first. The result is null only when neither pattern finds a
   * match in the text.
   */
  override fun findMatchResult(chars: TextFragmentCharSequence): MatchResult? =
    NO_ACCOUNT_PATTERN.find(chars) ?: UNABLE_TO_LOG_IN_PATTERN.find(chars)

  override suspend fun onClick(
    popup: StateCell<NoriaContext.() -> Unit>,
    line: TextLine,
    targetRange: TextRange,
    outputHolderEntity: EntityWithOutput?,
    runTaskRequestEntity: RunTaskRequestEntity,
    projectRootEntity: SharedProjectRootEntity,
  ): Propagate {
    // Without the model service, CONTINUE is returned so the click is not treated as handled.
    val modelService = singletonOrNull(XcodeProjectModelService::class) ?: return Propagate.CONTINUE

    // The requestor is identified by the dock of the current coroutine.
    val dockIdentity = coroutineContext[DockIdentity]!!
    val requestorId = RequestorId(dockIdentity.userId, dockIdentity.hostId)
    // The Boolean result from the service chooses between the success notification and the error
    // notification.
    if (modelService.selectXcodeDevelopmentTeam(projectRootEntity.id, requestorId, runTaskRequestEntity.runTask)) {
      createMercuryShortMessageNotificationEntity(
        title = "Successfully changed Xcode Development Team",
        shortMessage = "Rebuild your project with the updated configuration.",
        notificationType = MercuryNotificationType.INFO,
        projectRootEntity = projectRootEntity,
      )
    } else {
      createMercuryShortMessageNotificationEntity(
        title = "Failed changing Xcode Development Team",
        shortMessage = "Subsequent builds may encounter the same errors due to missing provisioning profiles.",
        notificationType = MercuryNotificationType.ERROR,
        projectRootEntity = projectRootEntity,
      )
    }

    // STOP is returned after either notification, so the click counts as handled even when
    // selecting the team failed.
    return Propagate.STOP
  }
}
