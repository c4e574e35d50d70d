/*
 * Registers a Compose preview gutter widget and the UI that drives it. Payloads under the
 * "compose-preview" key decode into a PreviewLocation wrapped in a ComposePreviewGutterWidget, and
 * a renderer is registered for that widget class. The button view shares one Noria state, holding
 * an optional platform list, between its click handler and a closeable popup that lists platforms
 * when the state is non-null. launchRendering applies a kernel change against the
 * ComposePreviewRenderingEntity singleton on Dispatchers.Default. Small helpers map a platform to
 * its label and icon, and a location plus a platform to target info.
 */
package fleet.mercury.frontend.compose.gutter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.singleton

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.defaultPopupModifier
import fleet.frontend.code.daemon.registerCustomGutterWidgetProvider
import fleet.frontend.gutterWidgetRenderer
import fleet.frontend.icons.IconKeys
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ComposePreviewTargetInfo
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import fleet.mercury.protocol.compose.PreviewLocation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

import noria.NoriaContext
import noria.lens
import noria.read
import noria.model.ThemeKey
import noria.state
import noria.ui.components.withCloseablePopup
import noria.ui.withModifier

fun ContributionScope.registerComposePreviewGutterRenderer() {
  // The widget payload is a serialized PreviewLocation
  registerCustomGutterWidgetProvider("compose-preview") {
    // decodeFromJsonElement throws a SerializationException when the payload does not match
    // PreviewLocation, so a malformed payload fails here instead of yielding a widget.
    ComposePreviewGutterWidget(Json.decodeFromJsonElement<PreviewLocation>(it))
  }
  // Provider and renderer meet through the ComposePreviewGutterWidget class, so widgets built
  // above are drawn by this renderer.
  gutterWidgetRenderer(ComposePreviewGutterWidget::class, ComposePreviewGutterWidgetViewRegisterComposePreviewGutterRendererClosure2)
}

@Composable
internal fun NoriaContext.ComposePreviewGutterButtonView(gutterWidget: ComposePreviewGutterWidget) {
  // This scope is tied to the composition and is cancelled when the button leaves it, including
  // coroutines started through the click and selection closures that receive it.
  val scope = rememberCoroutineScope()
  // One state feeds the popup lens, the popup body and the click handler.
  val uiPopupElementsState = state(ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewUiPopupElementsStateClosure)
  withCloseablePopup(
    lens(
      uiPopupElementsState,
      ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure,
      ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure2
    ),
    {
      // A null list renders an empty popup body.
      val platforms = read(uiPopupElementsState)
      if (platforms != null) {
        // The selection closure captures this widget, so a chosen platform acts on this gutter
        // entry.
        ComposePlatformSelectionView(platforms, ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure3x1(scope, gutterWidget))
      }
    }
  ) {
    Icon(
      IconKeys.Plugins.Mercury.composePreviewRun,
      modifier = Modifier
        .clickable(ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure4x1(gutterWidget, uiPopupElementsState, scope))
        .tooltip("Preview ${gutterWidget.info.shortName}")
    )
  }
}

@Composable
private fun NoriaContext.ComposePlatformSelectionView(
  elements: List<ComposePreviewRunningPlatform>,
  onClick: (ComposePreviewRunningPlatform) -> Unit,
) {
  withModifier(defaultPopupModifier) {
    // IntrinsicSize.Max sizes the column to its widest row, capped at 600 dp.
    Column(
      modifier = Modifier.width(IntrinsicSize.Max).widthIn(max = 600.dp),
      content = ComposePreviewGutterWidgetViewComposePlatformSelectionViewClosure1x1(elements, onClick)
    )
  }
}

internal fun ComposePreviewRunningPlatform.label(): String {
  // The when expression must be exhaustive, so adding a platform stops compilation here and in
  // iconKey until a branch exists.
  return when (this) {
    ComposePreviewRunningPlatform.Android -> "Android"
    ComposePreviewRunningPlatform.Desktop -> "Desktop"
  }
}

internal fun ComposePreviewRunningPlatform.iconKey(): ThemeKey<String> {
  return when (this) {
    ComposePreviewRunningPlatform.Android -> IconKeys.Plugins.Mercury.composePreviewAndroid
    ComposePreviewRunningPlatform.Desktop -> IconKeys.Plugins.Mercury.composePreviewDesktop
  }
}

internal suspend fun launchRendering(widget: ComposePreviewGutterWidget, platform: ComposePreviewRunningPlatform): Long {
  // The Long produced by change is returned to the suspending caller once the transaction
  // completes.
  return withContext(Dispatchers.Default) {
    val renderingEntity = singleton(ComposePreviewRenderingEntity::class)
    change(ComposePreviewGutterWidgetViewLaunchRenderingClosure2x1(renderingEntity, widget, platform))
  }
}

internal fun PreviewLocation.toTargetInfo(platform: ComposePreviewRunningPlatform): ComposePreviewTargetInfo {
  // The arguments are positional and must follow the ComposePreviewTargetInfo constructor order.
  // Only the platform comes from the caller.
  return ComposePreviewTargetInfo(
    this.modulePath,
    this.gradleProjectId,
    platform,
    this.fileAddress,
    this.fqName
  )
}
