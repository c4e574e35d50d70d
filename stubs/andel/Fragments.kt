// Stand-in for andel's text fragment helpers.
package andel

import andel.text.TextFragment

fun dropLeadingWhitespace(fragment: TextFragment): TextFragment {
  val chars = fragment.asCharSequence()
  return fragment.fragment(fragment.fromChar + chars.takeWhile { it == ' ' || it == '\t' }.length)
}
