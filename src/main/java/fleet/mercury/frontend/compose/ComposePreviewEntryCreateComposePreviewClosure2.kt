/*
 * Sets up the Compose preview view type: it opens in the right panel by default, and its title is
 * built from the preview target's simple name.
 */
package fleet.mercury.frontend.compose

import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder

internal object ComposePreviewEntryCreateComposePreviewClosure2 : (ViewTypeBuilder<ComposePreviewLocation>) -> Open<ComposePreviewLocation> {
  override fun invoke(viewType: ViewTypeBuilder<ComposePreviewLocation>): Open<ComposePreviewLocation> {
    viewType.defaultPosition = ToolPosition.RightPanel
    // The title uses the text after the last dot of fqName, so a.b.MyScreen gives "Preview
    // MyScreen"; with no target or no fqName, the title is just "Preview".
    return viewType.configurePreviewBoundView(
      { targetInfo -> "Preview${targetInfo?.fqName?.substringAfterLast('.')?.let { " $it" }.orEmpty()}" },
      { ComposePreviewView() }
    )
  }
}
