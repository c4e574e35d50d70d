/*
 * Builds flow-row content for a preview whose user code threw: an "Open in Editor" link that
 * passes that exception's stacktrace and a fixed title to openStacktraceDocument.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import fleet.mercury.protocol.compose.PreviewProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.ui.text.Link

internal fun ComposePreviewTabPreviewOverlayWithoutBuildStatusClosure1x1(
  scope: CoroutineScope,
  progress: PreviewProgress.UserApplicationThrew,
): @Composable FlowRowScope.() -> Unit = {
    Link("Open in Editor") {
      // The click handler only launches a coroutine in the given scope, so opening the document
      // runs within that scope's lifetime.
      scope.launch {
        val stacktrace = progress.stacktrace
        openStacktraceDocument("Exception thrown in Preview function", stacktrace)
      }
    }
}
