// Stand-in for andel's text: an immutable text with Long offsets, its lines, fragments and ranges.
package andel.text

class Text(private val chars: CharSequence) {
  companion object {
    fun makeText(text: String): Text = Text(text)
  }

  fun charsCount(): Long = chars.length.toLong()
  fun charSequence(): TextFragmentCharSequence = TextFragmentCharSequence(chars, 0, charsCount())
  fun charSequence(start: Long, end: Long): CharSequence = chars.subSequence(start.toInt(), end.toInt())
  fun substring(startInclusive: Long, endExclusive: Long): String = chars.substring(startInclusive.toInt(), endExclusive.toInt())

  /** The number (0-based) of the line holding [offset]. */
  fun lineNumber(offset: Long): Int = (0 until offset.toInt().coerceAtMost(chars.length)).count { chars[it] == '\n' }

  fun lineStartOffset(line: Int): Long {
    var offset = 0
    repeat(line) { offset = chars.indexOf('\n', offset).let { if (it < 0) chars.length else it + 1 } }
    return offset.toLong()
  }

  /** The line holding [offset], with its line break if [includeSeparator]. */
  fun lineAtCharOffset(offset: Long, includeSeparator: Boolean = false): TextFragment {
    val start = lineStartOffset(lineNumber(offset))
    val end = chars.indexOf('\n', start.toInt()).let { if (it < 0) chars.length else it + if (includeSeparator) 1 else 0 }
    return TextFragment(chars, start, end.toLong())
  }

  fun view(): TextView = TextView(this)
}

class TextView(private val text: Text) {
  fun lineAt(offset: Int): Line = Line(text.lineNumber(offset.toLong()))
  fun lineStartOffset(line: Int): Int = text.lineStartOffset(line).toInt()
}

class Line(internal val number: Int)

val Line.line: Int get() = number

/** A piece of a text, from [fromChar] to [toChar]. */
class TextFragment(private val chars: CharSequence, override val fromChar: Long, val toChar: Long) : TextLine {
  fun fragment(from: Long): TextFragment = TextFragment(chars, from, toChar)
  override fun asCharSequence(): TextFragmentCharSequence = TextFragmentCharSequence(chars, fromChar, toChar)
}

/** The characters of a text fragment: `Int` indices count from its start, `Long` offsets are the text's. */
class TextFragmentCharSequence(private val chars: CharSequence, val fromChar: Long, val toChar: Long) : CharSequence {
  val range: LongRange get() = fromChar until toChar
  override val length: Int get() = (toChar - fromChar).toInt()
  override fun get(index: Int): Char = chars[fromChar.toInt() + index]
  operator fun get(offset: Long): Char = chars[offset.toInt()]
  override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = chars.subSequence(fromChar.toInt() + startIndex, fromChar.toInt() + endIndex)
  fun subSequence(start: Long, end: Long): CharSequence = chars.subSequence(start.toInt(), end.toInt())
  override fun toString(): String = chars.substring(fromChar.toInt(), toChar.toInt())
}

data class TextRange(val start: Long, val end: Long) {
  constructor(start: Int, end: Int) : this(start.toLong(), end.toLong())

  /** An inclusive IntRange, as the regex match ranges are. */
  constructor(range: IntRange) : this(range.first, range.last + 1)
}

interface TextLine {
  fun asCharSequence(): TextFragmentCharSequence
  val fromChar: Long
  /** The line before this one, null for the first. */
  fun prev(): TextLine? = null
  /** The part of the line in [range], which counts from the line's start. */
  fun subSequence(range: TextRange): CharSequence = asCharSequence().subSequence(range.start.toInt(), range.end.toInt())
}
