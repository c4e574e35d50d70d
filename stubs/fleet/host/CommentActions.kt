// The stand-in host's comment actions: toggle a line or block comment at the caret with the language's commenter,
// telling documentation comments apart.
package fleet.host

import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.commenter.CodeDocumentationAwareCommenter
import fleet.frontend.lang.commenter.Commenter

val editorActions: Map<String, Host.() -> Unit> = mapOf(
  "comment-line" to Host::toggleLineComment,
  "comment-block" to Host::toggleBlockComment,
)

private fun Host.commenter(): Commenter = languageContribution<Commenter>("commenter") ?: error("no commenter for $languageId")

private fun Host.replace(start: Int, end: Int, replacement: String) {
  text.replace(start, end, replacement)
  if (caret > start) caret = maxOf(start, caret + replacement.length - (end - start))
}

fun Host.toggleLineComment() {
  val commenter = commenter()
  val prefix = commenter.lineCommentPrefix ?: error("no line comments in $languageId")
  val lineStart = text.lastIndexOf("\n", caret - 1) + 1
  val lineEnd = text.indexOf("\n", caret).let { if (it < 0) text.length else it }
  val indent = text.substring(lineStart, lineEnd).takeWhile { it == ' ' || it == '\t' }.length
  val contentStart = lineStart + indent
  val line = text.substring(contentStart, lineEnd)
  val documentation = commenter as? CodeDocumentationAwareCommenter<*>
  val docPrefix = documentation?.documentationCommentLinePrefix
  val isDoc = docPrefix != null && line.startsWith(docPrefix) &&
              documentation.isDocumentationComment(syntaxTree().leafByOffset(contentStart.toLong()))
  val removed = when {
    isDoc -> docPrefix!!
    line.startsWith(prefix) -> prefix
    else -> null
  }
  if (removed != null) {
    val length = removed.length + if (line.startsWith("$removed ")) 1 else 0
    replace(contentStart, contentStart + length, "")
    out.println("uncommented ${if (isDoc) "documentation comment" else "line"}: ${text.substring(lineStart, lineEnd - length)}")
  }
  else {
    replace(contentStart, contentStart, "$prefix ")
    out.println("commented line: ${text.substring(lineStart, lineEnd + prefix.length + 1)}")
  }
}

fun Host.toggleBlockComment() {
  val commenter = commenter()
  val prefix = commenter.blockCommentPrefix ?: error("no block comments in $languageId")
  val suffix = commenter.blockCommentSuffix ?: ""
  val documentation = commenter as? CodeDocumentationAwareCommenter<*>
  val tree = syntaxTree()
  val leaf = tree.leafByOffset(caret.toLong())?.takeIf { it.text.startsWith(prefix) } ?: tree.leafByOffset(caret - 1L)
  val isBlockComment = leaf != null && (leaf.type == documentation?.blockCommentTokenType || documentation?.skipNodeTypeVerification != false) &&
                       leaf.text.startsWith(prefix) && leaf.text.endsWith(suffix) && leaf.text.length >= prefix.length + suffix.length
  if (isBlockComment) {
    val isDoc = documentation?.isDocumentationComment(leaf) == true
    val start = leaf!!.startOffset.toInt()
    val opening = prefix + if (isDoc) "*" else ""
    val content = leaf.text.substring(opening.length, leaf.text.length - suffix.length).trim()
    replace(start, leaf.endOffset.toInt(), content)
    out.println("uncommented ${if (isDoc) "documentation block comment" else "block comment"}: $content")
  }
  else {
    val lineStart = text.lastIndexOf("\n", caret - 1) + 1
    val lineEnd = text.indexOf("\n", caret).let { if (it < 0) text.length else it }
    val content = text.substring(lineStart, lineEnd)
    val contentStart = lineStart + content.takeWhile { it == ' ' || it == '\t' }.length
    val commented = "$prefix ${text.substring(contentStart, lineEnd)} $suffix"
    replace(contentStart, lineEnd, commented)
    out.println("commented block: $commented")
  }
}
