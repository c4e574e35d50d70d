/*
 * Builds the content of a box that shows preview images and, once progress is known, an overlay on
 * top of them. It reads three mutable states through delegates and starts a background effect with
 * the current size and scale. That effect gets a closure holding the dimension callback, the scale
 * and the size state. It collects progress on the IO dispatcher, starting from null, and pads the
 * images down by the top panel height. The overlay is drawn only after progress turns non-null.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.mercury.common.compose.ImageDimensions
import fleet.mercury.protocol.compose.PreviewProgressState

import kotlinx.coroutines.Dispatchers

/**
 * Reading the delegated values inside the lambda ties this content to those states, while the
 * closures below receive the state objects themselves.
 */
internal fun ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3(
  scale: Double,
  intSizeDelegate: MutableState<IntSize>,
  onDimensionChange: suspend (ImageDimensions) -> Unit,
  topPanelHeightDelegate: MutableState<Dp>,
  showInteractivityBannerDelegate: MutableState<Boolean>,
): @Composable BoxScope.() -> Unit = {
    val intSize: IntSize by intSizeDelegate
    val topPanelHeight: Dp by topPanelHeightDelegate
    val showInteractivityBanner: Boolean by showInteractivityBannerDelegate
    LaunchedBackgroundEffect(intSize, scale,
                             ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x1(onDimensionChange,
                                                                                                            scale,
                                                                                                            intSizeDelegate))
    val progressState = collectAsState(null, Dispatchers.IO,
                                       ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityStateClosure1x3x2())
    val progress: PreviewProgressState? by progressState
    ComposePreviewImages(progress?.progress, PaddingValues(top = topPanelHeight),
                         ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x2(progressState))
    progress?.let {
      // Runs only for non-null progress, so before the first collected value the images show with
      // no overlay; the overlay gets the height state object, not its read value.
      PreviewOverlay(it,
                     showInteractivityBanner,
                     ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x3x1(topPanelHeightDelegate),
                     ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x3x2)
    }
}
