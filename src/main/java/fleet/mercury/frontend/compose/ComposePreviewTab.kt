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
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.snapshotFlow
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
import fleet.compose.theme.components.withTooltip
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noria.model.ActionContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt

@Composable
fun ComposePreviewView() {
  when (val entity = singletonOrNull(ComposePreviewRenderingEntity::class)) {
    null -> Spinner()
    else -> ComposePreviewViewWithoutWaitingForRenderingEntity { dimensions ->
      tryWithEntities(entity) {
        entity.updateRenderingDimensions(dimensions)
      }
    }
  }
}

@Composable
private fun ComposePreviewViewWithoutWaitingForRenderingEntity(onDimensionChange: suspend (ImageDimensions) -> Unit) {
  CompositionLocalProvider(LocalDensity providesDefault Density(1f)) {
    var intSize by remember { mutableStateOf(IntSize(0, 0)) }
    var showInteractivityBanner by remember { mutableStateOf(false) }
    var topPanelHeight: Dp by remember { mutableStateOf(0.dp) }
    val localDensityScale = LocalDensity.current.density.toDouble()
    // a NaN zoom level setting means "use the local density"
    val scale = querySettingsKey(previewZoomLevel).takeIf { !it.isNaN() } ?: localDensityScale
    Box(
      modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned { coordinates ->
          intSize = coordinates.size
        }.onCursorClickStay {
          showInteractivityBanner = it
        },
    ) {
      LaunchedEffect(scale) {
        snapshotFlow {
          intSize.scaledBy(scale)
        }.collect { onDimensionChange(it) }
      }
      val progressState by collectAsState(PreviewProgressState.default, EmptyCoroutineContext) { PreviewProgressState.entityFlow() }
      PreviewOverlay(state = progressState,
                     showInteractivityBanner = showInteractivityBanner,
                     onTopPanelHeightChanged = { topPanelHeight = it },
                     onBuildAndroid = {})
    }
  }
}

@Composable
private fun <T> collectAsState(initial: T, coroutineContext: CoroutineContext, flowProvider: suspend () -> Flow<T>): State<T> {
  val state = remember<MutableState<T>> { mutableStateOf(initial) }
  LaunchedEffect(Unit) {
    withContext(coroutineContext) {
      flowProvider().collect { item -> state.value = item }
    }
  }
  return state
}

@Composable
private fun BoxScope.PreviewOverlay(state: PreviewProgressState,
                                    showInteractivityBanner: Boolean,
                                    onTopPanelHeightChanged: (Dp) -> Unit,
                                    onBuildAndroid: (ActionContext) -> Unit) {
  when (state) {
    is PreviewProgressState.WithBuildStatus ->
      PreviewOverlayWithBuildStatus(state,
                                    onTopPanelHeightChanged = onTopPanelHeightChanged) {
        onBuildAndroid(this)
      }
    is PreviewProgressState.WithoutBuildStatus -> PreviewOverlayWithoutBuildStatus(state, showInteractivityBanner)
  }
}

@Composable
private fun PreviewOverlayWithoutBuildStatus(state: PreviewProgressState.WithoutBuildStatus,
                                             showInteractivityBanner: Boolean) {
  when (val progress = state.progress) {
    PreviewProgress.CollectingGradleInformation.Collecting -> {
      PreviewProgressIndicator("Collecting build information…", withSpinner = true)
    }

    PreviewProgress.CollectingGradleInformation.Canceled -> {
      PreviewProgressIndicator("Collecting build information cancelled", withSpinner = true)
    }

    PreviewProgress.CollectingGradleInformation.Failed -> {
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
      val text =
        progress.reason.userFacingMessage()
      ProcessFailureBanner(
        text,
      ) {
        Spacer(Modifier.width(16.dp))
        val scope = rememberCoroutineScope()
        withTooltip("Open the stacktrace of the error in a new editor") {
          Box(Modifier.clickable {
            scope.launch { openStacktraceDocument(progress.reason.userFacingMessage(), progress.stacktrace) }
          }) {
            UiText("Show stacktrace")
          }
        }
      }
    }

    PreviewProgress.ExpectUsedInPreview -> {
      ProcessFailureBanner("Common previews can not use expect functions without desktop actuals")
    }

    is PreviewProgress.FrameRendered -> {
      if (showInteractivityBanner) {
        InteractivityBanner()
      }
    }
  }
}

private fun UserApplicationExceptionReason.userFacingMessage(): String = when (this) {
  UserApplicationExceptionReason.UsedDesktopWindowFunction -> "Previews must not use androidx.compose.ui.window.Window"
  UserApplicationExceptionReason.Unknown -> "Preview function threw an exception"
  UserApplicationExceptionReason.OtherHeadlessException -> "Preview function tried to use unsupported java.awt features"
}

@Composable
private fun Modifier.onCursorClickStay(onChange: (isHovering: Boolean) -> Unit): Modifier {
  val interactionSource = remember { MutableInteractionSource() }
  return onCursorClickStay(interactionSource, onChange)
}

@Composable
private fun Modifier.onCursorClickStay(interactionSource: MutableInteractionSource, onChange: (isHovering: Boolean) -> Unit): Modifier {
  val userIsHovering by interactionSource.noriaCollectIsHoveredAsState()
  var userClickedButHasNotExitedYet by remember { mutableStateOf(false) }
  LaunchedEffect(userIsHovering) {
    userClickedButHasNotExitedYet = userClickedButHasNotExitedYet && userIsHovering
  }
  val currentOnChange by rememberUpdatedState(onChange)
  LaunchedEffect(userClickedButHasNotExitedYet) {
    currentOnChange(userClickedButHasNotExitedYet)
  }
  return noriaComposed {
    this@onCursorClickStay.hoverable(interactionSource).clickable(interactionSource, null, onClick = { userClickedButHasNotExitedYet = true })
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
    if (withSpinner) {
      Spinner()
      Spacer(Modifier.height(8.dp))
    }
    UiText(progressText, style = NoriaParagraphStyle.multiline)
  }
}

@Composable
private fun InteractivityBanner() {
  Box(
    modifier = Modifier.fillMaxHeight()) {
    Box(modifier = Modifier
      .align(Alignment.TopCenter)
      .padding(12.dp, 8.dp)) {
      UiText("Click preview to interact. Press ⌃ to escape.")
    }
  }
}

internal fun IntSize.scaledBy(scale: Double): ImageDimensions = ImageDimensions((width / scale).roundToInt(),
                                                                                (height / scale).roundToInt(),
                                                                                scale)

private suspend fun openStacktraceDocument(editorTitle: String, content: String) {
  val document = change {
    val document = shared {
      createDocument(content)
    }
    new(WithStackTraceEntity::class) {
      this.document = document
    }
    document
  }
  val window = lastFocusedWindow()
  navigate(document.location().toNavigationParams(title = editorTitle), ShowOpts(window = window))
}
