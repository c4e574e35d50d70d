package fleet.mercury.frontend

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.commenter.CodeDocumentationAwareCommenter
import fleet.mercury.frontend.util.isDocComment

class SwiftCommenter() : CodeDocumentationAwareCommenter<IElementType> {
  override val lineCommentPrefix: String = "//"
  override val blockCommentPrefix: String = "/*"
  override val blockCommentSuffix: String = BLOCK_COMMENT_SUFFIX
  override var commentedBlockCommentPrefix: String? = null
  override var commentedBlockCommentSuffix: String? = null
  override val lineCommentTokenType: IElementType = SwiftParserTypes.EOL_COMMENT
  override val blockCommentTokenType: IElementType = SwiftParserTypes.BLOCK_COMMENT
  override val documentationCommentTokenType: IElementType = SwiftParserTypes.BLOCK_COMMENT
  override val documentationCommentPrefix: String = "///"
  override val documentationCommentLinePrefix: String = "///"
  override val documentationCommentSuffix: String = ""

  /**
   * A null element is never a documentation comment.
   */
  override fun isDocumentationComment(element: SyntaxNode?) = element != null && element.isDocComment()

  override val skipNodeTypeVerification = true
}

/**
 * This value is shared with the completion popup logic, which uses it to spot a '/' that closes a
 * block comment.
 */
const val BLOCK_COMMENT_SUFFIX = "*/"
