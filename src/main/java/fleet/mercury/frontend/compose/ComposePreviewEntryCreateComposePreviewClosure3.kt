/*
 * Sets up the Compose preview build output view type: it opens in the bottom panel by default, and
 * its title is built from the target's simple name, like the right-panel preview view.
 */
package fleet.mercury.frontend.compose

import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder

internal object ComposePreviewEntryCreateComposePreviewClosure3 : (ViewTypeBuilder<ComposePreviewBuildOutputLocation>) -> Open<ComposePreviewBuildOutputLocation> {
  override fun invoke(viewType: ViewTypeBuilder<ComposePreviewBuildOutputLocation>): Open<ComposePreviewBuildOutputLocation> {
    viewType.defaultPosition = ToolPosition.BottomPanel
    // For fqName a.b.MyScreen the title is "Preview Output of MyScreen"; with a null target or a
    // null fqName, the title is just "Preview Output".
    return viewType.configurePreviewBoundView(
      { targetInfo -> "Preview Output${targetInfo?.fqName?.substringAfterLast('.')?.let { " of $it" }.orEmpty()}" },
      { ComposePreviewBuildOutputView() }
    )
  }
}
