/*
 * Lets the user type a new bundle identifier into a goto panel and applies it to an Xcode run
 * task. confirm checks the text against a fixed character set and, if it passes, starts a saga
 * that asks the Xcode project model service to set the identifier. The saga then posts an info or
 * error notification depending on the boolean it gets back. When validation fails, confirm returns
 * a failure whose message renderHint can show as the error.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.Composable
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.services.singleService
import fleet.frontend.ui.gotoPanel.GotoProviderWithTextDescription
import fleet.frontend.ui.gotoPanel.GotoProviderWithTextHintDescriptionAndError
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.common.entities.MercuryNotificationType
import fleet.mercury.common.entities.createMercuryShortMessageNotificationEntity
import fleet.protocol.run.RunTask
import noria.NoriaContext
import noria.model.ActionContext

internal class XcodeSetBundleIdentifierGotoProvider(
  private val pluginScope: PluginScope,
  val projectRoot: SharedProjectRootEntity,
  val task: RunTask
) : GotoProviderWithTextDescription() {

  override fun descriptionText(): String =
    "A bundle ID uniquely identifies a single app throughout the system"

  override fun confirm(actionContext: ActionContext, query: String): Result<String?> {
    // Example: "com.example-app" passes, "com.example_app" fails on the underscore, and an empty
    // query fails on isNotEmpty.
    if (!query.isValidBundleIdentifier()) return Result.failure(BUNDLE_ID_FORMAT_ERROR_EXCEPTION)

    // When no service is found for this project root, the query is still returned as success, with
    // no change and no notification.
    val xcodeProjectModelService = singleService(XcodeProjectModelService::class, projectRoot) ?: return Result.success(query)
    // The saga runs in the plugin scope and confirm does not wait for it, so the returned Result
    // never reflects whether setBundleIdentifier succeeded.
    pluginScope.saga(xcodeProjectModelService, projectRoot) {
      val success = xcodeProjectModelService.setBundleIdentifier(projectRoot.id, task, query)
      if (success) {
        createMercuryShortMessageNotificationEntity("Successfully changed Bundle Identifier", "Rebuild your project with the updated configuration.", MercuryNotificationType.INFO, projectRoot)
      } else {
        createMercuryShortMessageNotificationEntity("Failed changing Bundle Identifier", "Subsequent builds may encounter the same errors due to missing provisioning profiles.", MercuryNotificationType.ERROR, projectRoot)
      }
    }
    return Result.success(query)
  }

  @Composable
  override fun NoriaContext.renderHint(description: String?, error: String?) {
    GotoProviderWithTextHintDescriptionAndError(description, error)
  }

  companion object {
    // Allowed characters: ASCII letters, digits, hyphens and periods
    private fun String.isValidBundleIdentifier(): Boolean = isNotEmpty() && all { char ->
      char in 'a'..'z' || char in 'A'..'Z' || char in '0'..'9' || char == '-' || char == '.'
    }
    /**
     * One exception instance is created once and reused for every rejected query.
     */
    private val BUNDLE_ID_FORMAT_ERROR_EXCEPTION = Exception("Bundle ID must contain only alphanumeric characters (A–Z, a–z, and 0–9), hyphens (-), and periods (.)")
  }
}
