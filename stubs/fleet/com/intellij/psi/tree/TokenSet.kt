// Stand-in for IntelliJ's TokenSet: an immutable set of element types.
package fleet.com.intellij.psi.tree

class TokenSet private constructor(private val set: Set<IElementType>) {
  /**
   * Listed in insertion order here; IntelliJ's TokenSet lists types by index.
   */
  val types: Array<IElementType> get() = set.toTypedArray()

  operator fun contains(type: IElementType?): Boolean = type != null && type in set

  fun orSet(vararg sets: TokenSet): TokenSet = TokenSet(set + sets.flatMap { it.set })

  override fun toString(): String = set.toString()

  companion object {
    val EMPTY: TokenSet = TokenSet(emptySet())

    fun create(vararg types: IElementType): TokenSet = TokenSet(linkedSetOf(*types))

    fun orSet(vararg sets: TokenSet): TokenSet = EMPTY.orSet(*sets)
  }
}
