// Stand-in for andel's editor and document: the host's text buffer, one caret, and the language support of the
// document's language (its registered parser, indenter and handlers).
package andel.editor

import andel.operation.Operation
import andel.text.Text
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.frontend.editor.editorconfig.EditorConfigs

class CaretPosition(val offset: Long)

class Caret(val offset: Long) {
  fun move(position: CaretPosition): Caret = Caret(position.offset)
}

class MutableDocument(
  private val chars: StringBuilder,
  caretOffset: Long,
  val languageId: LanguageId?,
  val path: FileAddress?,
  val editorConfigs: EditorConfigs,
  /** What was registered for the document's language, by kind of contribution. */
  val contributions: (String) -> List<Any?>,
) {
  val text: Text get() = Text(chars.toString())
  internal var caret = Caret(caretOffset)

  /** Applies [operation]; a caret at its position stays before inserted text, one in removed text goes to its start. */
  fun edit(operation: Operation) {
    val start = operation.position.toInt()
    chars.replace(start, start + operation.oldText.length, operation.newText)
    val end = operation.position + operation.oldText.length
    caret = Caret(when {
      caret.offset <= operation.position -> caret.offset
      caret.offset < end -> operation.position
      else -> caret.offset + operation.newText.length - operation.oldText.length
    })
  }
}

typealias TransientDocument = MutableDocument

class TransientEditor(val document: MutableDocument) {
  val currentCaret: Caret get() = document.caret
}

typealias MutableEditor = TransientEditor

fun TransientEditor.moveCarets(carets: List<Caret>) {
  document.caret = carets.single()
}
