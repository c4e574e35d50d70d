// Stand-in for Fleet's indenter of an IntelliJ-based language: the language's line indent provider over the tokens
// (the leaves of the syntax tree), else the structural indent that the node indent aspects give.
package fleet.lang.intellij.frontend

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.codeStyle.IndentOptions
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.LineIndent
import fleet.frontend.lang.indent.structuralIndent

fun EditorConfigs.toIndentOptions(path: FileAddress?, ext: String): IndentOptions = IndentOptions(indentSize(path), continuationIndentSize(path))

abstract class IntellijIndenter : Indenter {
  abstract fun createIndenter(text: CharSequence, tokens: ITokenSequence, path: FileAddress?, editorConfig: EditorConfigs): JavaLikeLangLineIndentProvider

  override fun indent(offset: Long, root: SyntaxNode, text: Text, path: FileAddress?, editorConfig: EditorConfigs, mode: IndentingMode): LineIndent {
    val leaves = root.leafByOffset(0)?.sequenceRight(true).orEmpty().filter { it.endOffset > it.startOffset }.toList()
    val tokens = object : ITokenSequence {
      override val tokenCount: Int get() = leaves.size
      override fun getTokenType(index: Int): IElementType = leaves[index].type as IElementType
      override fun getTokenStart(index: Int): Int = leaves[index].startOffset.toInt()
      override fun getTokenEnd(index: Int): Int = leaves[index].endOffset.toInt()
    }
    val indent = createIndenter(text.charSequence(), tokens, path, editorConfig).getLineIndent(offset.toInt())
    return LineIndent(indent ?: " ".repeat(structuralIndent(root, offset, text, path, editorConfig)))
  }
}
