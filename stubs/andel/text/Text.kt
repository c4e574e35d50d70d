// Stand-in for andel's text: an immutable text with Long offsets, its lines and ranges.
package andel.text

class Text(private val chars: CharSequence) {
  companion object {
    fun makeText(text: String): Text = Text(text)
  }

  fun charsCount(): Long = chars.length.toLong()
  fun charSequence(): CharSequence = chars
  fun substring(startInclusive: Long, endExclusive: Long): String = chars.substring(startInclusive.toInt(), endExclusive.toInt())

  /** The number (0-based) of the line holding [offset]. */
  fun lineNumber(offset: Long): Int = (0 until offset.toInt().coerceAtMost(chars.length)).count { chars[it] == '\n' }

  fun lineStartOffset(line: Int): Long {
    var offset = 0
    repeat(line) { offset = chars.indexOf('\n', offset).let { if (it < 0) chars.length else it + 1 } }
    return offset.toLong()
  }
}

data class TextRange(val start: Long, val end: Long) {
  constructor(start: Int, end: Int) : this(start.toLong(), end.toLong())

  /** An inclusive IntRange, as the regex match ranges are. */
  constructor(range: IntRange) : this(range.first, range.last + 1)
}

interface TextLine {
  fun asCharSequence(): CharSequence
  val fromChar: Long
  /** The line before this one, null for the first. */
  fun prev(): TextLine? = null
  /** The part of the line in [range], which counts from the line's start. */
  fun subSequence(range: TextRange): CharSequence = asCharSequence().subSequence(range.start.toInt(), range.end.toInt())
}
