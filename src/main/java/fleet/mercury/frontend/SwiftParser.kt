/*
 * Wraps one light parser built from the Swift parser definition and parses each builder starting
 * from the file node type.
 */
package fleet.mercury.frontend

import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.lang.intellij.common.PsiParser

internal class SwiftParser : PsiParser {
  private val parser = swiftParserDefinition.createParser(null) as LightPsiParser
  
  override fun parse(builder: PsiBuilder) {
    parser.parseLight(
      swiftParserDefinition.fileNodeType,
      builder
    )
  }
}
