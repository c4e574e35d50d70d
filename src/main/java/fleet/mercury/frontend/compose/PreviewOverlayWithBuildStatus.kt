/*
 * Draws a status banner over an Android Compose preview from two sources: the preview pipeline's
 * progress and the project's build status. For the banner type and status text, the progress value
 * wins whenever it maps to something, and the build status is used only when progress maps to
 * null. The banner reports its measured height through onTopPanelHeightChanged and shares a
 * nullable error-details state with its content; when that state is set, an error-details view is
 * drawn over the overlay until its close callback clears it. A debug panel showing raw values
 * appears when a project setting enables it.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.mercury.common.compose.preview.androidPreviewDebugPanel
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRootAddress
import fleet.mercury.protocol.compose.AndroidPreviewProgress
import fleet.mercury.protocol.compose.PreviewProgressState
import fleet.mercury.protocol.compose.ProjectBuildStatus

import noria.NoriaContext
import noria.model.ActionContext
import noria.ui.components.PopupDirection
import noria.ui.components.PopupPlace
import noria.ui.components.PopupPosition
import noria.ui.components.iconPopupButton
import noria.ui.events.HandlerScope
import noria.ui.text.Link

/**
 * The default for showDebugInfo runs showPreviewDebugInfo, so the setting is queried on every call
 * that omits the argument.
 */
@Composable
fun BoxScope.PreviewOverlayWithBuildStatus(
  state: PreviewProgressState.WithBuildStatus,
  showDebugInfo: Boolean = showPreviewDebugInfo(),
  onTopPanelHeightChanged: (Dp) -> Unit,
  onBuildAndroidClicked: (ActionContext) -> Unit,
) {
  // The banner content reads and writes the opened error details through this state.
  val openedErrorDetailsState = remember(state.progress.errorDetails()) { mutableStateOf<String?>(null) }
  // The state above is keyed on the current error details, so a new details string, or its loss,
  // recreates it as null and closes any open details view; this delegate only gives local read and
  // write access.
  var openedErrorDetails: String? by openedErrorDetailsState
  // Density is handed to the size-change callback along with onTopPanelHeightChanged, because
  // onSizeChanged reports pixels while the callback takes a Dp.
  val density = LocalDensity.current
  Column {
    // Progress takes priority: Rendering with a Ready build gives Progress, while RenderingDone
    // maps to null and so falls through to Ready, giving Success.
    val bannerType = state.bannerType()
    Banner(
      bannerType.border,
      bannerType.fill,
      Modifier.onSizeChanged(PreviewOverlayWithBuildStatusPreviewOverlayWithBuildStatusClosure1x1(onTopPanelHeightChanged, density)),
      Arrangement.spacedBy(16.dp),
      PreviewOverlayWithBuildStatusPreviewOverlayWithBuildStatusClosure1x2(bannerType, state, onBuildAndroidClicked, openedErrorDetailsState),
    )
    // The debug lines go into the same Column below the banner, so enabling them grows the
    // measured area only if they are inside the banner, which they are not.
    if (showDebugInfo) {
      DebugPanel(state)
    }
  }
  // Placed after the Column in the BoxScope so the details view is laid out on top of the banner
  // rather than in its column.
  openedErrorDetails?.let { details ->
    PreviewErrorDetailsView(details) { openedErrorDetails = null }
  }
}

/**
 * weight(1f) lets the text take whatever row width the icon and buttons leave; the 2.dp top
 * padding matches that of CommandLink and the status icons.
 */
@Composable
internal fun RowScope.StatusText(state: PreviewProgressState.WithBuildStatus) {
  val statusText = state.statusText()
  UiText(statusText, modifier = Modifier.weight(1f).padding(top = 2.dp))
}

/**
 * Wraps a Link in a tooltip; the caller's HandlerScope handler is adapted to Link's click callback
 * by the closure object.
 */
@Composable
internal fun NoriaContext.CommandLink(
  text: String,
  tooltip: String,
  onClick: (HandlerScope.() -> Unit),
) {
  withTooltip(tooltip) {
    Link(
      text = text,
      modifier = Modifier.padding(top = 2.dp),
      onClick = PreviewOverlayWithBuildStatusCommandLinkClosure1x1(onClick)
    )
  }
}

/**
 * A vertical-dots popup button that opens to the right and lists downward; the ghost style is
 * copied with its padding set to zero, and the popup's behaviour comes from a closure built around
 * onBuildClicked.
 */
@Composable
internal fun NoriaContext.ContextMenu(onBuildClicked: (ActionContext) -> Unit) {
  iconPopupButton(
    icon = IconKeys.moreVertical,
    position = PopupPosition(place = PopupPlace.Right, direction = PopupDirection.TopToBottom),
    style = ghostButtonStyle().run { copy(decorations = decorations.copy(padding = 0.dp)) },
    onClick = PreviewOverlayWithBuildStatusContextMenuClosure2(onBuildClicked),
  )
}

/**
 * Animated banner types draw the icon inside Spinner, which supplies the rotation for each frame;
 * the others draw one still icon with the same modifier and palette.
 */
@Composable
internal fun NoriaContext.StatusIcon(bannerType: BannerType) {
  if (bannerType.animated) {
    Spinner(modifier = iconModifier(bannerType = bannerType)) { rotation ->
      Icon(bannerType.iconKey, palette = iconPalette(bannerType), rotation = rotation)
    }
  }
  else {
    Icon(key = bannerType.iconKey, modifier = iconModifier(bannerType = bannerType), palette = iconPalette(bannerType))
  }
}

/**
 * Only Success gets a background; the top padding is applied after the when, so every banner type
 * gets it.
 */
@Composable
private fun NoriaContext.iconModifier(bannerType: BannerType): Modifier = when (bannerType) {
  BannerType.Success -> Modifier.background(theme[ThemeKeys.problemsWidgetCheckmarkBackground])
  BannerType.Progress -> Modifier
  BannerType.Warning -> Modifier
}.padding(top = 2.dp)

/**
 * Only Success recolours the "icon" entry; null leaves the icon's own colours.
 */
@Composable
private fun NoriaContext.iconPalette(bannerType: BannerType): Map<String, Color>?
= when (bannerType) {
  BannerType.Success -> mapOf("icon" to theme[ThemeKeys.problemsWidgetCheckmarkForeground])
  BannerType.Progress -> null
  BannerType.Warning -> null
}

/**
 * Raw toString output of both values is shown alongside the verbose progress label, for diagnosis
 * only.
 */
@Composable
private fun NoriaContext.DebugPanel(state: PreviewProgressState.WithBuildStatus) {
  UiText("extended status: ${state.progress.debugStatusText()}")
  UiText("progress value: ${state.progress}")
  UiText("build status value: ${state.buildStatus}")
}

/**
 * Both sources must allow buttons: RenderingDone with a Ready build gives false, while
 * RenderingFailed with NeedsBuild gives true.
 */
internal fun PreviewProgressState.WithBuildStatus.canShowButtons(): Boolean =
  this.progress.canShowButtons() && buildStatus.canShowButtons()

/**
 * Falls back to the build text only for progress that has no text, such as RenderingSkipped with
 * OutOfDate, which yields "Project is out of date".
 */
private fun PreviewProgressState.WithBuildStatus.statusText(): String =
  progress.statusText() ?: buildStatus.statusText()

/**
 * Every loading stage shares one label; the failure and error stages all read as an out-of-date
 * project.
 */
private fun AndroidPreviewProgress.statusText(): String? =
  when (this) {
    is AndroidPreviewProgress.AndroidNotConfigured -> "No Android project is found"
    is AndroidPreviewProgress.Initialization -> "Loading…"
    is AndroidPreviewProgress.Configuration -> "Loading…"
    is AndroidPreviewProgress.CreatingRenderTask -> "Loading…"
    is AndroidPreviewProgress.FastCompilation -> "Loading…"
    is AndroidPreviewProgress.Inflating -> "Loading…"
    is AndroidPreviewProgress.Rendering -> "Loading…"
    is AndroidPreviewProgress.RenderingDone -> null
    is AndroidPreviewProgress.RenderingFailed -> "Project is out of date"
    is AndroidPreviewProgress.RenderingSkipped -> null
    is AndroidPreviewProgress.FastCompilationError -> "Project is out of date"
    is AndroidPreviewProgress.FastCompilationFailure -> "Project is out of date"
  }

/**
 * NotReady and NeedsBuild show the same text; only Ready reads as finished.
 */
private fun ProjectBuildStatus.statusText(): String =
  when (this) {
    ProjectBuildStatus.NotReady -> "Project needs build"
    ProjectBuildStatus.Building -> "Loading…"
    ProjectBuildStatus.NeedsBuild -> "Project needs build"
    ProjectBuildStatus.OutOfDate -> "Project is out of date"
    ProjectBuildStatus.Ready -> "Ready"
  }

/**
 * Unlike statusText this never returns null and names each stage separately, including whether a
 * compilation error is recoverable.
 */
private fun AndroidPreviewProgress.debugStatusText(): String =
  when (this) {
    is AndroidPreviewProgress.AndroidNotConfigured -> "Android configurator is not found"
    is AndroidPreviewProgress.Initialization -> "Initialization"
    is AndroidPreviewProgress.Configuration -> "Configuration"
    is AndroidPreviewProgress.CreatingRenderTask -> "Creating render task"
    is AndroidPreviewProgress.FastCompilation -> "Fast compilation"
    is AndroidPreviewProgress.Inflating -> "Inflating"
    is AndroidPreviewProgress.Rendering -> "Rendering"
    is AndroidPreviewProgress.RenderingDone -> "Rendering done"
    is AndroidPreviewProgress.RenderingFailed -> "Rendering has failed (see details)"
    is AndroidPreviewProgress.RenderingSkipped -> "Rendering was skipped"
    is AndroidPreviewProgress.FastCompilationError -> "Fast compilation recoverable error (see details)"
    is AndroidPreviewProgress.FastCompilationFailure -> "Fast compilation unrecoverable error (see details)"
  }

/**
 * Returns details only for progress implementing WithErrorDetails; the overlay also uses this
 * value as the key that resets the opened-details state.
 */
internal fun AndroidPreviewProgress.errorDetails(): String? =
  if (this is AndroidPreviewProgress.WithErrorDetails) {
    this.details
  } else null

/**
 * False through every loading stage and true once rendering finishes, is skipped, or fails.
 */
private fun AndroidPreviewProgress.canShowButtons(): Boolean =
  when (this) {
    is AndroidPreviewProgress.AndroidNotConfigured -> false
    is AndroidPreviewProgress.Initialization -> false
    is AndroidPreviewProgress.Configuration -> false
    is AndroidPreviewProgress.CreatingRenderTask -> false
    is AndroidPreviewProgress.FastCompilation -> false
    is AndroidPreviewProgress.Inflating -> false
    is AndroidPreviewProgress.Rendering -> false
    is AndroidPreviewProgress.RenderingDone -> true
    is AndroidPreviewProgress.RenderingFailed -> true
    is AndroidPreviewProgress.RenderingSkipped -> true
    is AndroidPreviewProgress.FastCompilationError -> true
    is AndroidPreviewProgress.FastCompilationFailure -> true
  }

/**
 * Null only for RenderingDone and RenderingSkipped, which hands the banner decision to the build
 * status.
 */
private fun AndroidPreviewProgress.bannerType(): BannerType? =
  when (this) {
    is AndroidPreviewProgress.AndroidNotConfigured -> BannerType.Warning
    is AndroidPreviewProgress.Initialization -> BannerType.Progress
    is AndroidPreviewProgress.Configuration -> BannerType.Progress
    is AndroidPreviewProgress.CreatingRenderTask -> BannerType.Progress
    is AndroidPreviewProgress.FastCompilation -> BannerType.Progress
    is AndroidPreviewProgress.Inflating -> BannerType.Progress
    is AndroidPreviewProgress.Rendering -> BannerType.Progress
    is AndroidPreviewProgress.RenderingDone -> null
    is AndroidPreviewProgress.RenderingFailed -> BannerType.Warning
    is AndroidPreviewProgress.RenderingSkipped -> null
    is AndroidPreviewProgress.FastCompilationError -> BannerType.Warning
    is AndroidPreviewProgress.FastCompilationFailure -> BannerType.Warning
  }

/**
 * Buttons are hidden while Building and when Ready, and shown for the three states that report the
 * project is not up to date.
 */
private fun ProjectBuildStatus.canShowButtons(): Boolean =
  when (this) {
    ProjectBuildStatus.NotReady -> true
    ProjectBuildStatus.Building -> false
    ProjectBuildStatus.NeedsBuild -> true
    ProjectBuildStatus.OutOfDate -> true
    ProjectBuildStatus.Ready -> false
  }

/**
 * Always non-null, which is what makes it a valid fallback for the progress mapping.
 */
private fun ProjectBuildStatus.bannerType(): BannerType =
  when (this) {
    ProjectBuildStatus.NotReady -> BannerType.Warning
    ProjectBuildStatus.Building -> BannerType.Progress
    ProjectBuildStatus.NeedsBuild -> BannerType.Warning
    ProjectBuildStatus.OutOfDate -> BannerType.Warning
    ProjectBuildStatus.Ready -> BannerType.Success
  }

/**
 * The elvis fallback guarantees a banner type for every combination of the two sources.
 */
private fun PreviewProgressState.WithBuildStatus.bannerType(): BannerType =
  progress.bannerType() ?: buildStatus.bannerType()

/**
 * Looks up the debug-panel setting scoped to the configured Android project root.
 */
private fun showPreviewDebugInfo(): Boolean {
  return querySettingsKey(
    androidPreviewDebugPanel,
    findConfiguredAndroidProjectRootAddress()
  )
}
