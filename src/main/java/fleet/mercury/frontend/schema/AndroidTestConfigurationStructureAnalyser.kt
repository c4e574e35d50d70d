/*
 * Checks which sibling keys appear next to a given key in an Android test configuration. The keys
 * testClass, testPackage and testRegex exclude one another, and testMethod requires testClass. It
 * returns the message for the first conflict it finds, or null when the key is valid or is none of
 * these four.
 */
package fleet.mercury.frontend.schema

import fleet.com.jetbrains.lang.syntax.SyntaxNode

object AndroidTestConfigurationStructureAnalyser : AbstractMercuryTestConfigurationStructureAnalyserBase() {
  override fun validate(keyName: String?, node: SyntaxNode): String? {
    return when(keyName) {
      "testClass" -> when {
        // Order matters here: if both testRegex and testPackage sit beside testClass, only the
        // testRegex message is reported.
        siblingPropertyValue(node, "testRegex") != null -> "'testClass' cannot be declared simultaneously with a 'testRegex'"
        siblingPropertyValue(node, "testPackage") != null -> "'testClass' cannot be declared simultaneously with a 'testPackage'"
        else -> null
      }
      "testPackage" -> when {
        siblingPropertyValue(node, "testRegex") != null -> "'testPackage' cannot be declared simultaneously with a 'testRegex'"
        siblingPropertyValue(node, "testClass") != null -> "'testPackage' cannot be declared simultaneously with a 'testClass'"
        else -> null
      }
      "testRegex" -> when {
        siblingPropertyValue(node, "testPackage") != null -> "'testRegex' cannot be declared simultaneously with a 'testPackage'"
        siblingPropertyValue(node, "testClass") != null -> "'testRegex' cannot be declared simultaneously with a 'testClass'"
        else -> null
      }
      "testMethod" -> when {
        siblingPropertyValue(node, "testClass") == null -> "'testMethod' requires a 'testClass' to be present"
        else -> null
      }
      else -> null
    }
  }
}
