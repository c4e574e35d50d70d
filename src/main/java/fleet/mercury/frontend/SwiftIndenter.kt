package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.lang.intellij.frontend.IntellijIndenter
import fleet.lang.intellij.frontend.toIndentOptions

class SwiftIndenter: IntellijIndenter() {
  override fun createIndenter(text: CharSequence, tokens: ITokenSequence, path: FileAddress?, editorConfig: EditorConfigs): JavaLikeLangLineIndentProvider {
    return SwiftLineIndentProvider(text, tokens, editorConfig.toIndentOptions(path, "swift"))
  }
}
