/*
 * This is the base for Swift typing handlers: it applies only in Swift editors and wraps the
 * platform's original handler with before and after hooks. handleTyping reads the AST, runs the
 * before hook and stops if that returns true. Otherwise it runs the original handler and reads the
 * AST again, so the after hook sees the text as edited. Priority comes from the handler's
 * SwiftTypingHandlerPriority entry.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor

import fleet.ast.AST
import fleet.ast.getActualAST
import fleet.frontend.editor.typing.TypingHandler
import fleet.mercury.frontend.util.isSwiftLanguage

internal abstract class SwiftTypingHandler(
  private val localPriority: SwiftTypingHandlerPriority
) : TypingHandler() {
    override val priority: Double get() = localPriority.priority

    final override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean {
        return editor.isSwiftLanguage() && isApplicableForSwiftLanguage(editor, typedChar)
    }

    /**
     * Runs after the original handler; does nothing by default.
     */
    protected open suspend fun TransientEditor.handleAfterOriginal(caret: Caret, typedChar: Char, ast: AST<*>) { }

    /**
     * Runs before the original handler; returning true skips the original handler and the after hook.
     */
    protected open suspend fun TransientEditor.handleBeforeOriginal(caret: Caret, typedChar: Char, ast: AST<*>): Boolean = false

    final override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
        // When no AST is available, all handling is skipped, including the original handler.
        val before = getActualAST() ?: return
        if (handleBeforeOriginal(caret, typedChar, before)) return
        originalHandler?.run { this@handleTyping.handleTyping(caret, typedChar) }
        val after = getActualAST() ?: return
        handleAfterOriginal(caret, typedChar, after)
    }

    abstract fun isApplicableForSwiftLanguage(editor: MutableEditor, typedChar: Char): Boolean
}
