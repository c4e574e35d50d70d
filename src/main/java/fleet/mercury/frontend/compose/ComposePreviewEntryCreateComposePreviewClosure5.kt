/*
 * Passes seven Compose preview setting definitions to a SettingsRegistrar, one setting call each,
 * with the two Android-preview options grouped last; nothing else is read or returned.
 */
package fleet.mercury.frontend.compose

import fleet.frontend.settings.SettingsRegistrar
import fleet.mercury.common.compose.preview.dontCancelPreviewWhenNewChangesArrive
import fleet.mercury.common.compose.preview.disablePreviews
import fleet.mercury.common.compose.preview.enableAndroidPreviews
import fleet.mercury.common.compose.preview.enableAndroidPreviewsInCommon
import fleet.mercury.common.compose.preview.instantReloadTime
import fleet.mercury.common.compose.preview.previewZoomLevel
import fleet.mercury.common.compose.preview.reloadCooldownTime

/**
 * Being a stateless singleton of function type, this one instance can be passed wherever a
 * (SettingsRegistrar) -> Unit callback is expected.
 */
internal object ComposePreviewEntryCreateComposePreviewClosure5 : (SettingsRegistrar) -> Unit {
    override fun invoke(settings: SettingsRegistrar) {
        settings.setting(disablePreviews)
        settings.setting(instantReloadTime)
        settings.setting(dontCancelPreviewWhenNewChangesArrive)
        settings.setting(previewZoomLevel)
        settings.setting(reloadCooldownTime)

        settings.setting(enableAndroidPreviews)
        settings.setting(enableAndroidPreviewsInCommon)
    }

}
