// Stand-in for andel's text line: one line of a text (here, of terminal output).
package andel.text

class TextLine(private val text: String) {
  fun asCharSequence(): CharSequence = text

  fun subSequence(range: TextRange): CharSequence = text.subSequence(range.start.toInt(), range.end.toInt())

  override fun toString() = text
}
