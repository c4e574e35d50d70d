// Stand-in for Fleet's default frontend markup of IntelliJ-based languages: TODO items in comments.
package fleet.lang.intellij.frontend

import fleet.ast.CommentNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.FrontendMarkupData
import fleet.frontend.lang.getAspectMap

private val TODO = Regex("\\b(TODO|FIXME)\\b")

fun intellijDefaultFrontendMarkupHighlighter(node: SyntaxNode): FrontendMarkupData? =
  if (node.type in getAspectMap(CommentNodeAspect.Id) && TODO.containsMatchIn(node.text)) FrontendMarkupData("todo") else null
