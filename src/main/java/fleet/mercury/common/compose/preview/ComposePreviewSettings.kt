package fleet.mercury.common.compose.preview

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.mercury.common.compose.ComposePreviewRenderingEntity

val disablePreviews: SettingsKey<Boolean> = SettingsKey("compose.preview.disablePreviews", false)

/** Pixels per dp of the preview; NaN: the density of the screen. */
val previewZoomLevel: SettingsKey<Double> = SettingsKey("compose.preview.previewZoomLevel", Double.NaN)

/** Milliseconds without a new change of the file before its preview renders again. */
val instantReloadTime: SettingsKey<Long> = SettingsKey("compose.preview.instantReloadTime", 300L)

/** Milliseconds at least between the start of a render and the next render after a change of the file. */
val reloadCooldownTime: SettingsKey<Long> = SettingsKey("compose.preview.reloadCooldownTime", 1000L)

/** A render in progress finishes before the next one starts, instead of being cancelled. */
val dontCancelPreviewWhenNewChangesArrive: SettingsKey<Boolean> = SettingsKey("compose.preview.dontCancelPreviewWhenNewChangesArrive", false)

/** Previews in the Android source sets render on Android. */
val enableAndroidPreviews: SettingsKey<Boolean> = SettingsKey("compose.preview.enableAndroidPreviews", true)

/** Previews in the common source set can also render on Android. */
val enableAndroidPreviewsInCommon: SettingsKey<Boolean> = SettingsKey("compose.preview.enableAndroidPreviewsInCommon", false)

val androidPreviewDebugPanel: SettingsKey<Boolean> =
  SettingsKey("compose.preview.androidPreviewDebugPanel", false, location = SettingsLocation.PROJECT)

/** The output of the preview's latest build, once there is one. */
fun composePreviewBuildOutputs(): EntityWithOutput? = singletonOrNull(ComposePreviewRenderingEntity::class)?.buildOutput
