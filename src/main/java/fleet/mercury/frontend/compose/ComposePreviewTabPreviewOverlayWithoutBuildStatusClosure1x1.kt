package fleet.mercury.frontend.compose

import fleet.mercury.protocol.compose.PreviewProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ui.text.Link

internal class ComposePreviewTabPreviewOverlayWithoutBuildStatusClosure1x1(
  private val scope: CoroutineScope,
  private val progress: PreviewProgress,
) : NoriaContext.() -> Unit {
  override fun invoke(context: NoriaContext) {
    context.Link("Open in Editor") {
      scope.launch {
        val stacktrace = (progress as PreviewProgress.UserApplicationThrew).stacktrace
        openStacktraceDocument("Exception thrown in Preview function", stacktrace)
      }
    }
  }
}
