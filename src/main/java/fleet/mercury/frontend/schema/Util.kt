/*
 * These helpers read the values of properties that sit beside a given node in the same JSON
 * object. The node can be a raw syntax node or a schema node description, and the values are
 * combined into module, suite or project/target pairs. The file also finds the project root from a
 * file address and logs when it cannot.
 */
package fleet.mercury.frontend.schema

import fleet.api.FileAddress
import fleet.api.parent
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestorWithType
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.lookupProjectRoot
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.get
import fleet.schema.frontend.NodeDescription
import fleet.util.logging.KLoggers

val logger = KLoggers.logger({})

// Looks up the value of a property declared in the same JSON object as the given node.
fun siblingPropertyValue(node: Any?, name: String): SyntaxNode? = when(node) {
  // the node's parent is its property, whose parent is the enclosing object
  is SyntaxNode -> node.parent()?.parent()?.let { jsonObject -> jsonObject[name]?.valueNode }
  is NodeDescription -> node.parent.ancestorWithType(JsonElementTypes.OBJECT)?.let { jsonObject -> jsonObject[name]?.valueNode }
  else -> null
}

fun siblingPropertyString(node: Any?, name: String): String? =
  siblingPropertyValue(node, name)?.asJsonString()

/**
 * Returns null unless module is present, and the suite falls back from testSuite to testClass. For
 * example, module "app" with only testClass "FooTest" yields ("app", "FooTest").
 */
fun getModuleSuiteName(node: Any?): Pair<String, String>? = run {
  val module = siblingPropertyString(node, "module") ?: return@run null
  val suiteName = siblingPropertyString(node, "testSuite") ?: siblingPropertyString(node, "testClass") ?: return@run null
  module to suiteName
}

fun getModuleName(node: Any?): String? {
  return siblingPropertyString(node, "module")
}

/**
 * project and target are read from inside the buildTarget value, and a missing key in either gives
 * null.
 */
fun xcodeProjectAndTarget(node: Any?): Pair<String, String>? {
  val buildTarget = siblingPropertyValue(node, "buildTarget") ?: return null
  val projectName = buildTarget["project"]?.valueNode?.asJsonString() ?: return null
  val targetName = buildTarget["target"]?.valueNode?.asJsonString() ?: return null
  return projectName to targetName
}

/**
 * A null address, or one without two parents, logs an error. A root the lookup cannot find logs a
 * warning instead, and both cases return null.
 */
fun locateProjectRoot(fileAddress: FileAddress?): SharedProjectRootEntity? {
  // the project root is expected two levels above the given file
  val projectLocation = fileAddress?.parent()?.parent()
  if (projectLocation == null) {
    logger.error { "unsupported project structure" }
    return null
  }

  return projectLocation.lookupProjectRoot("intellij").also {
    if (it == null) {
      logger.warn { "unsupported location of run.json relative to project root" }
    }
  }
}
