/*
 * Singleton supplier that gives CommentNodeType as a comment node aspect, with the same result as
 * the Closure11 supplier.
 */
package fleet.mercury.frontend

import fleet.ast.CommentNodeAspect
import fleet.frontend.lang.CommentNodeType

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure12 : () -> CommentNodeAspect {
  /**
   * No new instance is created here; the result is just the CommentNodeType value.
   */
  override fun invoke(): CommentNodeAspect = CommentNodeType
}
