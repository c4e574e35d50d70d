// Stand-in for andel's text range: [start, end) offsets in a text.
package andel.text

data class TextRange(val start: Long, val end: Long) {
  constructor(start: Int, end: Int) : this(start.toLong(), end.toLong())

  /** An inclusive IntRange, as the regex match ranges are. */
  constructor(range: IntRange) : this(range.first, range.last + 1)
}
