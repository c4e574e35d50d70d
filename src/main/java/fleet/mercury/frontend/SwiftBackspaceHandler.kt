/*
 * Swift-only base for backspace and delete handling. The final handleBackward and handleForward
 * first let a subclass hook take the key press, and only when that hook returns false pass the
 * same caret to originalHandler. Subclasses that take over a press can use removeRange to delete a
 * span as one document edit.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.operation.Operation
import andel.text.TextRange

import fleet.frontend.editor.typing.BackspaceHandler
import fleet.mercury.frontend.util.isSwiftLanguage

abstract class SwiftBackspaceHandler(priority: Double) : BackspaceHandler() {
    override val priority: Double = priority

    /**
     * The handler takes part only in editors that hold Swift code.
     */
    override fun isApplicableFor(editor: MutableEditor) = editor.isSwiftLanguage()

    final override suspend fun TransientEditor.handleBackward(caret: Caret) {
        if (doHandleBackward(caret)) {
            return
        }

        // When originalHandler is null, a press the hook declined does nothing here.
        originalHandler?.let {
            with(it) {
                handleBackward(caret)
            }
        }
    }

    final override suspend fun TransientEditor.handleForward(caret: Caret) {
        if (doHandleForward(caret)) {
            return
        }

        originalHandler?.let {
            with(it) {
                handleForward(caret)
            }
        }
    }

    protected fun TransientEditor.removeRange(
        range: TextRange
    ) {
        val text = document.text
        val removedText = text.charSequence(range.start, range.end).toString()
        // deleteAt needs the exact removed characters and the current length, so both are read
        // from the text before the edit.
        document.edit(
            Operation.deleteAt(
                range.start, removedText, text.charsCount())
        )
    }

    /**
     * This allows the implementation to intercept the backspace key press by returning true.
     */
    protected open suspend fun TransientEditor.doHandleBackward(caret: Caret): Boolean {
        return false
    }

    /**
     * This allows the implementation to intercept the delete key press by returning true.
     */
    protected open suspend fun TransientEditor.doHandleForward(caret: Caret): Boolean {
        return false
    }
}
