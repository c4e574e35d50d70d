// Stand-in for IntelliJ's IElementType (repackaged in Fleet): a node or token type, named by its debug name.
package fleet.com.intellij.psi.tree

import fleet.com.intellij.lang.Language

open class IElementType(val debugName: String, val language: Language?) {
  override fun toString(): String = debugName
}
