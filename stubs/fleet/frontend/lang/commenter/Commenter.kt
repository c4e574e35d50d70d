// Stand-in for Fleet's commenters: the comment syntax of a language, used by the comment toggling actions.
package fleet.frontend.lang.commenter

import fleet.com.jetbrains.lang.syntax.SyntaxNode

interface Commenter {
  val lineCommentPrefix: String?
  val blockCommentPrefix: String?
  val blockCommentSuffix: String?
  var commentedBlockCommentPrefix: String?
  var commentedBlockCommentSuffix: String?
}

interface CodeDocumentationAwareCommenter<T> : Commenter {
  val lineCommentTokenType: T
  val blockCommentTokenType: T
  val documentationCommentTokenType: T
  val documentationCommentPrefix: String?
  val documentationCommentLinePrefix: String?
  val documentationCommentSuffix: String?
  fun isDocumentationComment(element: SyntaxNode?): Boolean
  /** Whether comments are recognised by their text alone, whatever their token type. */
  val skipNodeTypeVerification: Boolean
}
