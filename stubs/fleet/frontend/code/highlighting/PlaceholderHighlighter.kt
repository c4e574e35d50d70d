// Stand-in for Fleet's custom placeholder highlighting: a language finds placeholders in a line, which the editor
// folds into an inline chip showing the given text.
package fleet.frontend.code.highlighting

import andel.CapturedTextRange
import andel.EditLog
import andel.text.TextLine
import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

interface PlaceholderHighlighterInfo {
  fun isValidPlaceholder(placeholderContents: CharSequence, astElementType: Any): Boolean
  fun extractMatchesFromLine(line: TextLine, editLog: EditLog): List<FoldableRegion>

  class FoldableRegion(val range: CapturedTextRange, val text: String)
}

fun installCustomPlaceholderHighlighter(scope: ContributionScope, lang: LanguageId, match: PlaceholderHighlighterInfo) {
  scope.contribute("placeholderHighlighter", lang, match)
}
