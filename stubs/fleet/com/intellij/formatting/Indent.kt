// Stand-in for IntelliJ's formatting indent: none, one level, or a continuation indent.
package fleet.com.intellij.formatting

class Indent private constructor(val type: Type) {
  enum class Type { NONE, NORMAL, CONTINUATION }

  companion object {
    fun getIndent(type: Type): Indent = Indent(type)
  }
}
