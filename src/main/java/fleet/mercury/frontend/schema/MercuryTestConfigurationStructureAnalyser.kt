/*
 * Checks run-configuration keys against the other properties in the same JSON object. It returns
 * an error message when a rule is broken and null when the key is acceptable.
 */
package fleet.mercury.frontend.schema

import fleet.com.jetbrains.lang.syntax.SyntaxNode

object MercuryTestConfigurationStructureAnalyser : AbstractMercuryTestConfigurationStructureAnalyserBase() {
  override fun validate(keyName: String?, node: SyntaxNode): String? {
    return when(keyName) {
      "testSuite" -> if (siblingPropertyValue(node, "testPattern") == null) null else "'testSuite' cannot be declared simultaneously with a 'testPattern'"
      "testPattern" -> if (siblingPropertyValue(node, "testSuite") == null) null else "'testPattern' cannot be declared simultaneously with a 'testSuite'"
      "testMethod" -> if (siblingPropertyValue(node, "testSuite") == null) "'testMethod' requires a 'testSuite' to be present" else null
      else -> null
    }
  }
}
