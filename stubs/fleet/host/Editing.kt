// The stand-in host's editing of the open document: typed characters, Enter and Backspace go through the handlers
// that the plug-in registered, down to the host's plain typing (with brace auto-closing), plain Enter (with the
// language's indenter) and plain Backspace.
package fleet.host

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.typing.BackspaceHandler
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.LAngleBraceNodeAspect
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.frontend.lang.enterHandler.EnterHandler
import fleet.frontend.lang.getAspectMap
import fleet.frontend.lang.indent.indentLinesInRange
import noria.model.components.editor.SuggestClosing

/** A document over [chars] with the workspace's EditorConfig properties and the contributions of its language. */
fun Host.mutableDocument(chars: StringBuilder, caret: Long, language: LanguageId?, address: FileAddress?): MutableDocument =
  MutableDocument(chars, caret, language, address, EditorConfigs(editorConfig.toMap())) { kind ->
    contributions.filter { it.kind == kind && it.key == language?.name }.map { it.value }
  }

/** Runs [action] on an editor of the open document (the host's text and caret), then takes its caret. */
private suspend fun Host.edit(action: suspend TransientEditor.() -> Unit) {
  val editor = TransientEditor(mutableDocument(text, caret.toLong(), languageId, file?.let(::fileAddress)))
  editor.action()
  caret = editor.currentCaret.offset.toInt()
}

private fun TransientEditor.moveCaret(offset: Long) = moveCarets(listOf(currentCaret.move(CaretPosition(offset))))

/** Inserts the character, types over a closing brace, and closes an opening one where its brace aspect suggests it. */
private object PlainTyping : TypingHandler() {
  override val priority: Double = 0.0
  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean = true

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    val offset = currentCaret.offset
    val braces = getAspectMap(BraceNodeAspect)
    val atCaret = getActualAST()?.root()?.leafByOffset(offset)
    if (typedChar in ")]}>" && atCaret?.text.contentEquals(typedChar.toString()) && braces[atCaret!!.type]?.isBrace(atCaret) == true) {
      return moveCaret(offset + 1)
    }
    document.edit(Operation.insertAt(offset, typedChar.toString(), document.text.charsCount()))
    moveCaret(offset + 1)
    if (typedChar !in "([{<") return
    val root = getActualAST()?.root() ?: return
    val brace = root.leafByOffset(offset)?.takeIf { it.endOffset == offset + 1 } ?: return
    val closing = when (val aspect = braces[brace.type]) {
      is SimpleBraceNodeAspect -> aspect.pairedNodeType.takeIf {
        root.leafByOffset(offset + 1)?.let(aspect::shouldSuggestClosing) !is SuggestClosing.None
      }
      is LAngleBraceNodeAspect -> aspect.pairedNodeType.takeIf {
        aspect.isBrace(brace) && brace.leafLeft()?.let { aspect.shouldSuggestClosing(it, offset) } == true
      }
      else -> null
    }
    if (closing != null) document.edit(Operation.insertAt(offset + 1, closing.toString(), document.text.charsCount()))
  }
}

private object PlainBackspace : BackspaceHandler() {
  override val priority: Double = 0.0
  override fun isApplicableFor(editor: MutableEditor): Boolean = true

  override suspend fun TransientEditor.handleBackward(caret: Caret) {
    val offset = currentCaret.offset
    if (offset > 0) document.edit(Operation.deleteAt(offset - 1, document.text.substring(offset - 1, offset), document.text.charsCount()))
  }
}

suspend fun Host.typeChar(typedChar: Char) = edit {
  val handlers = contributed<List<TypingHandler>>("typingHandlers").flatten()
    .filter { it.isApplicableFor(this, typedChar) }.sortedByDescending { it.priority } + PlainTyping
  handlers.zipWithNext { handler, next -> handler.originalHandler = next }
  with(handlers.first()) { handleTyping(currentCaret, typedChar) }
}

suspend fun Host.backspace() = edit {
  val handlers = contributed<List<BackspaceHandler>>("backspaceHandlers").flatten()
    .filter { it.isApplicableFor(this) }.sortedByDescending { it.priority } + PlainBackspace
  handlers.zipWithNext { handler, next -> handler.originalHandler = next }
  with(handlers.first()) { handleBackward(currentCaret) }
}

/** The language's Enter handlers before and after the plain Enter: spaces after the caret go, a line break and the indent come. */
suspend fun Host.enter() = edit {
  @Suppress("UNCHECKED_CAST")
  val handlers = document.contributions("enterHandlers").flatMap { it as List<EnterHandler> }
  handlers.forEach { with(it) { preprocessEnter() } }
  val offset = currentCaret.offset
  val spaces = document.text.charSequence().drop(offset.toInt()).takeWhile { it == ' ' || it == '\t' }.toString()
  document.edit(Operation.replaceAt(offset, spaces, "\n", document.text.charsCount()))
  moveCaret(offset + 1)
  indentLinesInRange(offset + 1, offset + 1)
  handlers.forEach { with(it) { postprocessEnter() } }
}
