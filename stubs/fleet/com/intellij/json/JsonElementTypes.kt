// Stand-in for IntelliJ's JSON element types (repackaged in Fleet): the node types of a JSON syntax tree.
package fleet.com.intellij.json

class JsonElementType(private val debugName: String) {
  override fun toString() = debugName
}

object JsonElementTypes {
  val OBJECT = JsonElementType("OBJECT")
  val ARRAY = JsonElementType("ARRAY")
  val PROPERTY = JsonElementType("PROPERTY")
  val STRING_LITERAL = JsonElementType("STRING_LITERAL")
  val LITERAL = JsonElementType("LITERAL")
}
