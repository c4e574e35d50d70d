/*
 * Builds a marker parser for Swift from a new SwiftParser and the token sets of
 * swiftParserDefinition, extended by SwiftHighlightingLexerExtender.
 */
package fleet.mercury.frontend

import fleet.lang.intellij.common.MarkersIntellijParser
import fleet.lang.intellij.common.ParserFactory
import fleet.mercury.frontend.highlighting.SwiftHighlightingLexerExtender

internal object MercurySwiftParserClosure2 : () -> MarkersIntellijParser {
    override fun invoke(): MarkersIntellijParser {
        return ParserFactory.createMarkerParser(
            SwiftParser(),
            { swiftParserDefinition.createLexer(null) },
            true,
            swiftParserDefinition.whitespaceTokens,
            swiftParserDefinition.commentTokens,
            SwiftHighlightingLexerExtender
        )
    }
}
