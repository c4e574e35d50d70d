/*
 * Builds the Compose preview tab: a spinner until a ComposePreviewRenderingEntity exists, then a
 * full-size box whose size, zoom scale, top panel height and banner flag are kept as remembered
 * state and handed to content closures. Size changes reach the entity as ImageDimensions through a
 * suspend callback that runs inside tryWithEntities. Overlays map each PreviewProgressState to a
 * progress indicator, a failure banner, or, once a frame is rendered, an optional interactivity
 * banner. A hover-and-click modifier drives that banner's flag, and a helper stores stack trace
 * text as a shared document and opens it in an editor.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.document.location
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.notifications.exceptions.WithStackTraceEntity
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.tryWithEntities
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ImageDimensions
import fleet.mercury.common.compose.preview.previewZoomLevel
import fleet.mercury.protocol.compose.PreviewProgress
import fleet.mercury.protocol.compose.PreviewProgressState
import fleet.mercury.protocol.compose.UserApplicationExceptionReason
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import noria.ClosureContext
import noria.model.ActionContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

@Composable
fun ComposePreviewView() {
  // The lookup runs on each recomposition, so the view switches from the spinner to the preview
  // once the singleton entity appears; the callback captures that entity and runs its body only
  // through tryWithEntities.
  when (val entity = singletonOrNull(ComposePreviewRenderingEntity::class)) {
    null -> Spinner()
    else -> ComposePreviewViewWithoutWaitingForRenderingEntity { dimensions ->
      tryWithEntities(entity, body = ComposePreviewTabComposePreviewViewClosure1x1(entity, dimensions))
    }
  }
}

@Composable
private fun ComposePreviewViewWithoutWaitingForRenderingEntity(onDimensionChange: suspend (ImageDimensions) -> Unit) {
  // providesDefault supplies a density of 1 only when no enclosing provider already set
  // LocalDensity, so the density read just below may still come from an outer provider.
  CompositionLocalProvider(LocalDensity providesDefault Density(1f)) {
    // Starts at 0 by 0 until the layout callback below reports real coordinates; the size, banner
    // flag and panel height all survive recomposition through remember.
    val intSize = remember { mutableStateOf(IntSize(0, 0)) }
    val showInteractivityBanner = remember { mutableStateOf(false) }
    val topPanelHeight: MutableState<Dp> = remember { mutableStateOf(0.dp) }
    val localDensityScale = LocalDensity.current.density.toDouble()
    // a NaN zoom level setting means "use the local density"
    val scale = querySettingsKey(previewZoomLevel).takeIf { !it.isNaN() } ?: localDensityScale
    // The modifier chain and the content share the same remembered states, so what the positioning
    // and click callbacks record is what the content closure reads on the next recomposition.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned { coordinates ->
          ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x1(intSize)(ClosureContext, coordinates)
        }.onCursorClickStay(ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x2(showInteractivityBanner)),
      content = ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3(scale, intSize, onDimensionChange,
                                                                                             topPanelHeight, showInteractivityBanner),
    )
  }
}

@Composable
internal fun <T> collectAsState(initial: T, coroutineContext: CoroutineContext, flowProvider: suspend () -> Flow<T>): State<T> {
  // The initial value is used only on first composition; later recompositions return the same
  // state object.
  val state = remember<MutableState<T>> { mutableStateOf(initial) }
  // Keyed on Unit, the effect starts once when this call enters composition and is not restarted
  // when coroutineContext or flowProvider change, so later arguments are ignored until it leaves
  // and re-enters.
  LaunchedEffect(Unit) {
    withContext(coroutineContext, ComposePreviewTabCollectAsStateClosure1x1(flowProvider, state))
  }
  return state
}

@Composable
internal fun BoxScope.PreviewOverlay(state: PreviewProgressState,
                                    showInteractivityBanner: Boolean,
                                    onTopPanelHeightChanged: (Dp) -> Unit,
                                    onBuildAndroid: (ActionContext) -> Unit) {
  // Only states with a build status get the build button callback and top panel height reporting;
  // the banner flag is used only by the branch without build status.
  when (state) {
    is PreviewProgressState.WithBuildStatus ->
      PreviewOverlayWithBuildStatus(state,
                                    onTopPanelHeightChanged = onTopPanelHeightChanged,
                                    onBuildAndroidClicked = onBuildAndroid)
    is PreviewProgressState.WithoutBuildStatus -> PreviewOverlayWithoutBuildStatus(state, showInteractivityBanner)
  }
}

@Composable
private fun PreviewOverlayWithoutBuildStatus(state: PreviewProgressState.WithoutBuildStatus,
                                             showInteractivityBanner: Boolean) {
  // Every Canceled step shows static text without a spinner, every Failed step shows a failure
  // banner instead of an indicator, and in-progress steps show text with a spinner.
  when (val progress = state.progress) {
    PreviewProgress.CollectingGradleInformation.Collecting -> {
      PreviewProgressIndicator("Collecting build information…", withSpinner = true)
    }

    PreviewProgress.CollectingGradleInformation.Canceled -> {
      PreviewProgressIndicator("Collecting build information cancelled", withSpinner = false)
    }

    PreviewProgress.CollectingGradleInformation.Failed -> {
      // This is the only failure that uses the text-only banner variant.
      ProcessFailureBannerTextOnly("Could not collect build information!")
    }

    PreviewProgress.Building.CompilingCode -> {
      PreviewProgressIndicator("Building…", withSpinner = true)
    }

    PreviewProgress.Building.SavingDocuments -> {
      PreviewProgressIndicator("Saving documents…", withSpinner = true)
    }

    PreviewProgress.Building.Canceled -> {
      PreviewProgressIndicator("Build cancelled", withSpinner = false)
    }

    PreviewProgress.Building.Failed -> {
      ProcessFailureBanner("Build has failed")
    }

    PreviewProgress.ConnectingToRenderProcess.TryingToGetExistingProcess -> {
      PreviewProgressIndicator("Trying to get existing render process…", withSpinner = true)
    }

    PreviewProgress.ConnectingToRenderProcess.CreatingNewProcess -> {
      PreviewProgressIndicator("Creating render process…", withSpinner = true)
    }

    PreviewProgress.ConnectingToRenderProcess.AttachingToCreatedProcess -> {
      PreviewProgressIndicator("Attaching to render process…", withSpinner = true)
    }

    PreviewProgress.ConnectingToRenderProcess.SendingClassPath -> {
      PreviewProgressIndicator("Sending class path to render process…", withSpinner = true)
    }

    PreviewProgress.ConnectingToRenderProcess.Canceled -> {
      PreviewProgressIndicator("Preparing render process cancelled", withSpinner = false)
    }

    PreviewProgress.ConnectingToRenderProcess.Failed -> {
      ProcessFailureBanner("Preparing render process has failed")
    }

    PreviewProgress.Rendering.SendingFrameRequest -> {
      PreviewProgressIndicator("Sending frame request…", withSpinner = true)
    }

    PreviewProgress.Rendering.ExecutingPreviewFunction -> {
      PreviewProgressIndicator("Running preview function…", withSpinner = true)
    }

    PreviewProgress.Rendering.Canceled -> {
      PreviewProgressIndicator("Rendering cancelled", withSpinner = false)
    }

    is PreviewProgress.Rendering.FailedWithoutMessage -> {
      ProcessFailureBanner("Rendering has failed")
    }

    PreviewProgress.WaitingForTargetInfo -> {
      PreviewProgressIndicator("Waiting for preview function target…", withSpinner = true)
    }

    PreviewProgress.WaitingForImageDimensions -> {
      PreviewProgressIndicator("Collecting render data…", withSpinner = true)
    }

    is PreviewProgress.UserApplicationThrew -> {
      // The exception reason is turned into fixed text by userFacingMessage below.
      val text =
        progress.reason.userFacingMessage()
      // The scope is remembered in composition so the banner's callback, built from it and the
      // progress value, can launch coroutines after this composable returns.
      val scope = rememberCoroutineScope()
      ProcessFailureBanner(
        text,
        ComposePreviewTabPreviewOverlayWithoutBuildStatusClosure1x1(scope, progress),
      )
    }

    PreviewProgress.ExpectUsedInPreview -> {
      ProcessFailureBanner("Common previews can not use expect functions without desktop actuals")
    }

    is PreviewProgress.FrameRendered -> {
      // A rendered frame shows nothing over the image unless the click-and-stay flag is set.
      if (showInteractivityBanner) {
        InteractivityBanner()
      }
    }
  }
}

/**
 * Exhaustive over the three reasons, so adding a reason will not compile until it gets a message
 * here.
 */
private fun UserApplicationExceptionReason.userFacingMessage(): String = when (this) {
  UserApplicationExceptionReason.UsedDesktopWindowFunction -> "Previews must not use androidx.compose.ui.window.Window"
  UserApplicationExceptionReason.Unknown -> "Preview function threw an exception"
  UserApplicationExceptionReason.OtherHeadlessException -> "Preview function tried to use unsupported java.awt features"
}

@Composable
private fun Modifier.onCursorClickStay(onChange: (isHovering: Boolean) -> Unit): Modifier {
  // The source is remembered so hover and click interactions keep using one object across
  // recompositions.
  val interactionSource = remember { MutableInteractionSource() }
  return onCursorClickStay(interactionSource, onChange)
}

@Composable
private fun Modifier.onCursorClickStay(interactionSource: MutableInteractionSource, onChange: (isHovering: Boolean) -> Unit): Modifier {
  val userIsHovering by interactionSource.noriaCollectIsHoveredAsState()
  val userClickedState = remember { mutableStateOf(false) }
  var userClickedButHasNotExitedYet by userClickedState
  LaunchedEffect(userIsHovering) {
    // Can only clear the flag: when the cursor leaves, true && false gives false; when it enters,
    // a false flag stays false. Only the click handler can set it.
    userClickedButHasNotExitedYet = userClickedButHasNotExitedYet && userIsHovering
  }
  // rememberUpdatedState lets the effect below call the newest callback without restarting when
  // the caller passes a new lambda.
  val currentOnChange by rememberUpdatedState(onChange)
  // Fires on entering composition, with false, and again on each change of the flag. For example,
  // a click sets it while hovering, then leaving the area clears it and the callback receives
  // false.
  LaunchedEffect(userClickedButHasNotExitedYet) {
    currentOnChange(userClickedButHasNotExitedYet)
  }
  return noriaComposed {
    // Hover and click share one interaction source, and passing null as the indication draws no
    // click feedback.
    this@onCursorClickStay.hoverable(interactionSource).clickable(interactionSource, null, onClick = ComposePreviewTabOnCursorClickStayClosure4x1(userClickedState))
  }
}

@Composable
private fun PreviewProgressIndicator(
  progressText: String,
  withSpinner: Boolean,
) {
  Column(modifier = Modifier
    .fillMaxSize()
    .padding(32.dp),
         verticalArrangement = Arrangement.Center,
         horizontalAlignment = Alignment.CenterHorizontally) {
    // The 8 dp spacer only separates the spinner from the text, so it is skipped when there is no
    // spinner.
    if (withSpinner) {
      Spinner()
      Spacer(Modifier.height(8.dp))
    }
    UiText(progressText, paragraphStyle = NoriaParagraphStyle.multiline)
  }
}

@Composable
private fun InteractivityBanner() {
  // Fills only the height; width and content come from the shared closure.
  Box(
    modifier = Modifier.fillMaxHeight(), content = ComposePreviewTabInteractivityBannerClosure)
}

/**
 * Converts a pixel size to logical dimensions by dividing by the scale and rounding to the nearest
 * integer, keeping the scale alongside. For example, 1000 by 600 at scale 2.0 becomes 500 by 300
 * with scale 2.0, and 999 at scale 2.0 gives 499.5, which rounds to 500.
 */
internal fun IntSize.scaledBy(scale: Double): ImageDimensions = ImageDimensions((width / scale).roundToInt(),
                                                                                (height / scale).roundToInt(),
                                                                                scale)

internal suspend fun openStacktraceDocument(editorTitle: String, content: String) {
  // The shared document and the WithStackTraceEntity that points at it are created in one change
  // transaction, so either both exist or neither does.
  val document = change {
    val document = shared(ComposePreviewTabOpenStacktraceDocumentDocumentDocumentClosure1x1(content))
    new(WithStackTraceEntity::class, ComposePreviewTabOpenStacktraceDocumentDocumentClosure1x1(document))
    document
  }
  // Navigation runs after change has returned the document, and opens it in whichever window had
  // focus last, under the given editor title.
  val window = lastFocusedWindow()
  navigate(document.location().toNavigationParams(title = editorTitle), ShowOpts(window = window))
}
