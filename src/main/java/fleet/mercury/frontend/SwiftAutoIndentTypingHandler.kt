/*
 * A Swift typing handler that works after the '.' is inserted. It takes the leaf left of the
 * caret, steps over a preceding '?' or '!' to the leaf before its parent, and re-indents only when
 * that leaf is whitespace holding a line break.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import fleet.ast.AST
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.indent.indentLinesInRange

// Re-indents the line when a '.' is typed at the start of a continuation line (optionally after '?' or '!').
internal object SwiftAutoIndentTypingHandler : SwiftTypingHandler(SwiftTypingHandlerPriority.Dot) {
    override fun isApplicableForSwiftLanguage(editor: MutableEditor, typedChar: Char): Boolean {
        return typedChar == '.'
    }

    override suspend fun TransientEditor.handleBeforeOriginal(caret: Caret, typedChar: Char, ast: AST<*>): Boolean {
        return false
    }

    override suspend fun TransientEditor.handleAfterOriginal(caret: Caret, typedChar: Char, ast: AST<*>) {
        val elementAt = ast.root().leafByOffset(caret.offset)?.leafLeft() ?: return
        // For "foo\n    ?." the leaf found is '?', so the check moves to the leaf before its
        // parent, the whitespace with the line break.
        val elementLeft = elementAt.let {
            if (it.type != SwiftParserTypes.QUESTION_MARK && it.type != SwiftParserTypes.EXCL) {
                it
            } else null
        } ?: elementAt.parent()?.leafLeft() ?: return

        if (elementLeft.type != TokenType.WHITE_SPACE) {
            return
        }

        // Whitespace without a line break, as in "a .b", means the dot continues the same line, so
        // nothing is re-indented.
        if (!elementLeft.text.contains('\n')) {
            return
        }

        // An empty range at the caret re-indents only the caret's own line.
        indentLinesInRange(caret.offset, caret.offset)
    }
}
