package fleet.mercury.frontend.schema

import fleet.com.jetbrains.lang.syntax.SyntaxNode

object AndroidTestConfigurationStructureAnalyser : AbstractMercuryTestConfigurationStructureAnalyserBase() {
  override fun validate(keyName: String?, node: SyntaxNode): String? {
    return when(keyName) {
      "testClass" -> when {
        node.siblingPropertyValue("testRegex") != null -> "'testClass' cannot be declared simultaneously with a 'testRegex'"
        node.siblingPropertyValue("testPackage") != null -> "'testClass' cannot be declared simultaneously with a 'testPackage'"
        else -> null
      }
      "testPackage" -> when {
        node.siblingPropertyValue("testRegex") != null -> "'testPackage' cannot be declared simultaneously with a 'testRegex'"
        node.siblingPropertyValue("testClass") != null -> "'testPackage' cannot be declared simultaneously with a 'testClass'"
        else -> null
      }
      "testRegex" -> when {
        node.siblingPropertyValue("testPackage") != null -> "'testRegex' cannot be declared simultaneously with a 'testPackage'"
        node.siblingPropertyValue("testClass") != null -> "'testRegex' cannot be declared simultaneously with a 'testClass'"
        else -> null
      }
      "testMethod" -> when {
        node.siblingPropertyValue("testClass") == null -> "'testMethod' requires a 'testClass' to be present"
        else -> null
      }
      else -> null
    }
  }
}
