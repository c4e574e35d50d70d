// Stand-in for IntelliJ's PsiBuilder: the token stream a parser reads and the markers it completes into nodes.
// Whitespace and comment tokens are skipped; markers do not take whitespace at their edges.
package fleet.com.intellij.lang

import fleet.com.intellij.psi.tree.IElementType

interface PsiBuilder {
  val tokenType: IElementType?
  val tokenText: String?
  val currentOffset: Int
  val originalText: CharSequence
  /** The type of the token `steps` raw tokens (whitespace and comments included) away from the current one. */
  fun rawLookup(steps: Int): IElementType?
  fun rawTokenTypeStart(steps: Int): Int
  fun advanceLexer()
  fun eof(): Boolean
  fun lookAhead(steps: Int): IElementType?
  fun mark(): Marker
  fun error(message: String)

  interface Marker {
    fun precede(): Marker
    fun done(type: IElementType)
    fun drop()
    fun rollbackTo()
    fun error(message: String)
  }
}
