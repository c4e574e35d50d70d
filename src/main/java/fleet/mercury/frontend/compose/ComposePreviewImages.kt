/*
 * Shows the latest rendered preview frame and reports previews that wait too long. A frame in the
 * progress is decoded from PNG into an image list held in state; other progress values leave that
 * state alone, so the last images stay on screen. A waiting state that lasts suspiciousWaitMillis
 * calls the callback.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toComposeImageBitmap
import fleet.mercury.protocol.compose.AndroidPreviewProgress
import fleet.mercury.protocol.compose.PreviewProgress
import kotlinx.coroutines.delay
import org.jetbrains.skia.Image

/** How long the preview waits for its target or its size before it is suspicious. */
private const val suspiciousWaitMillis = 10_000L

/** The images of the latest rendered frame, below the top panel; they stay while the preview renders again. */
@Composable
internal fun ComposePreviewImages(progress: Any?, contentPadding: PaddingValues, onWaitingSuspiciouslyLong: () -> Unit) {
  val images = remember { mutableStateOf(RenderedPreviewImageList()) }
  // Only these two progress types carry an image; every other value gives null.
  val frame = when (progress) {
    is PreviewProgress.FrameRendered -> progress.image
    is AndroidPreviewProgress.RenderingDone -> progress.image
    else -> null
  }
  LaunchedEffect(frame) {
    if (frame != null) {
      images.value = RenderedPreviewImageList(listOf(RenderedPreviewImage(Image.makeFromEncoded(frame.png).toComposeImageBitmap(), frame.name)))
    }
  }
  // Keyed on progress: a new progress before the delay ends cancels the effect and the callback is
  // not called; ten seconds in one waiting state fire it once.
  LaunchedEffect(progress) {
    if (progress is PreviewProgress.WaitingForTargetInfo || progress is PreviewProgress.WaitingForImageDimensions) {
      delay(suspiciousWaitMillis)
      onWaitingSuspiciouslyLong()
    }
  }
  Column(Modifier.fillMaxSize().padding(contentPadding)) {
    for (image in images.value.images) {
      image.imageBitmap?.let { Image(it, image.name) }
    }
  }
}
