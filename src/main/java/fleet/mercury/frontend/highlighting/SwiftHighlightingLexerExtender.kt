/*
 * Splits an identifier token wrapped in <# and #> into three highlighting tokens. The text before
 * the described part and the text after it get the template background type, and the part in
 * between stays an identifier. The split points come from templateDescription. The three tokens
 * are then handed to highlightingTokenNodeWalker together with the original node.
 */
package fleet.mercury.frontend.highlighting

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.parser.SwiftTokenType
import fleet.lang.intellij.common.HighlightingToken
import fleet.lang.intellij.common.SyntaxExtender
import fleet.lang.intellij.common.highlightingTokenNodeWalker
import fleet.mercury.frontend.util.templateDescription

object SwiftHighlightingLexerExtender : SyntaxExtender {
  /**
   * Token type for the placeholder's framing text, so it can be coloured apart from the
   * description.
   */
  val TEMPLATE_BACKGROUND: IElementType = SwiftTokenType("TEMPLATE_BACKGROUND")
  /**
   * Returns null, meaning no change, for any node that is not such a wrapped identifier.
   */
  override fun extendLeaf(node: SyntaxNode): SyntaxNode? {
    val shouldExtend = 
      node.type == SwiftParserTypes.IDENTIFIER && 
          node.text.startsWith("<#") &&
          node.text.endsWith("#>")
    if (!shouldExtend) {
      return null
    }
    val text = node.text
    // start and end are offsets inside the node text. Each token's range adds them to
    // node.startOffset, so the three tokens cover the node's text back to back.
    val (start, end) = text.templateDescription
    val tokens = listOf(HighlightingToken(TEMPLATE_BACKGROUND,
                                                    text.subSequence(0, start).toString(),
                                                    node.startOffset,
                                                    node.startOffset + start),
                                  HighlightingToken(SwiftParserTypes.IDENTIFIER,
                                                    text.subSequence(start, end).toString(),
                                                    node.startOffset + start,
                                                    node.startOffset + end),
                                  HighlightingToken(TEMPLATE_BACKGROUND,
                                                    text.subSequence(end, text.length).toString(),
                                                    node.startOffset + end,
                                                    node.startOffset + text.length))
    return highlightingTokenNodeWalker(node, tokens, 0)
  }
}
