// Stand-in for Fleet's AST aspects of comments and whitespace.
package fleet.ast

import fleet.frontend.lang.AspectId

interface CommentNodeAspect {
  companion object Id : AspectId<CommentNodeAspect>("comment")
}

interface WhitespaceNodeAspect {
  companion object Id : AspectId<WhitespaceNodeAspect>("whitespace")
}
