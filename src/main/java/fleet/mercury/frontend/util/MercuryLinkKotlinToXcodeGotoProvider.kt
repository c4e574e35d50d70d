package fleet.mercury.frontend.util

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.ui.gotoPanel.showGotoProviderAction

import noria.model.Action
import noria.model.ActionId

fun linkKotlinToXcodeAction(): Action =
  showGotoProviderAction(
    actionId = ActionId("link-kotlin-module-to-xcode"),
    actionPrompt = "Link Kotlin to Xcode Project",
    gotoProviders = listOf(MercuryLinkKotlinToXcodeGotoProviderFactory.ID),
    contextKeys = setOf(FleetDataKeys.editorEntity),
    transformContext = { it }
  )
