/*
 * Registers SwiftHighlighterInfo as the placeholder highlighter for the Swift language in the
 * given contribution scope.
 */
package fleet.mercury.frontend.highlighting

import fleet.frontend.code.highlighting.installCustomPlaceholderHighlighter
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.frontend.swiftId

fun ContributionScope.swiftPlaceholderHighlighter() {
  installCustomPlaceholderHighlighter(scope = this, lang = swiftId, match = SwiftHighlighterInfo)
}
