// Stand-in for IntelliJ's Language: a language identified by its id.
package fleet.com.intellij.lang

open class Language(val id: String) {
  fun isKindOf(another: Language): Boolean = this == another

  override fun toString(): String = "Language: $id"
}
