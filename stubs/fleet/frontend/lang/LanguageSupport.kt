// Stand-in for Fleet's language support registry: a language's parser, highlighters, markup and commenter.
package fleet.frontend.lang

import fleet.api.workspace.document.LanguageId
import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.commenter.Commenter
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.lang.intellij.common.MarkersIntellijParser
import noria.model.components.editor.SemanticHighlightingMapper
import noria.model.components.editor.TextAttributesKey

data class FrontendMarkupData(val kind: String)

/** The parser of a language; its whitespace token types become whitespace nodes for the language's aspects. */
fun ContributionScope.parser(languageId: LanguageId, parser: MarkersIntellijParser) {
  contribute("parser", languageId, parser)
  parser.whitespaceTokens.types.forEach { type ->
    nodeAspect(WhitespaceNodeAspect.Id, type) { object : WhitespaceNodeAspect {} }
  }
}

fun ContributionScope.nodeHighlighter(languageId: LanguageId, highlighter: (SyntaxNode) -> TextAttributesKey?) {
  contribute("nodeHighlighter", languageId, highlighter)
}

fun ContributionScope.semanticHighlightingMapper(languageId: LanguageId, mapper: SemanticHighlightingMapper) {
  contribute("semanticHighlightingMapper", languageId, mapper)
}

fun ContributionScope.frontendMarkup(languageId: LanguageId, markup: (SyntaxNode) -> FrontendMarkupData?) {
  contribute("frontendMarkup", languageId, markup)
}

fun ContributionScope.commenter(languageId: LanguageId, commenter: Commenter) {
  contribute("commenter", languageId, commenter)
}
