/*
 * Finds Swift placeholders written as <#T##...#> in a line and turns each into a foldable region
 * that shows the text before the first ## inside it. isValidPlaceholder accepts only identifier
 * nodes whose text contains such a placeholder. extractMatchesFromLine collects the offset of
 * every start marker and cuts the line there, so each piece holds at most one marker. It then runs
 * the regex on each piece and maps every hit back to document offsets.
 */
package fleet.mercury.frontend.highlighting

import andel.CapturedTextRange
import andel.EditLog
import andel.text.TextLine
import andel.text.TextRange

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.code.highlighting.PlaceholderHighlighterInfo

internal data object SwiftHighlighterInfo : PlaceholderHighlighterInfo {
  private const val BEGINNING_PATTERN = "<#T##"
  private const val SEPARATOR_PATTERN = "##"
  private const val END_PATTERN = "#>"
  private const val NOT_FOUND = -1
  /**
   * The match is lazy, so group 1 is everything between the start marker and the first #> after
   * it.
   */
  private val pattern = """<#T##(.*?)#>""".toRegex()
  override fun isValidPlaceholder(
    placeholderContents: CharSequence,
    astElementType: Any
  ): Boolean {
    return astElementType == SwiftParserTypes.IDENTIFIER && pattern.containsMatchIn(placeholderContents)
  }

  // This method is O(n * m), where
  //  * n is the overall length of this line
  //  * m is the number of template-start symbols in this line
  override fun extractMatchesFromLine(
    line: TextLine,
    editLog: EditLog
  ): List<PlaceholderHighlighterInfo.FoldableRegion> {
    val lineContentsString = line.asCharSequence().toString()

    // Gives the line offset of each start marker: rest drops the marker just found, and
    // progressOfPrevious adds back what was dropped. For "a<#T##x#> <#T##y#>" this yields 1 and
    // 10.
    val slicingPoints = sequence {
      var progressOfPrevious = 0
      var rest: CharSequence = lineContentsString
      while (true) {
        val index = rest.indexOf(BEGINNING_PATTERN)
        if (index == NOT_FOUND) {
          break
        }
        yield(index + progressOfPrevious)
        rest = rest.drop(BEGINNING_PATTERN.length + index)
        progressOfPrevious += BEGINNING_PATTERN.length + index
      }
    }.toList()

    // With that example the pieces are [0,1), [1,10) and [10,18).
    val boundaries = 
        listOf(0) + slicingPoints + listOf(lineContentsString.length)

    return sequence {
      var globalOffset = 0
      for (boundaryPair in boundaries.windowed(2)) {
        val (start, end) = boundaryPair
        val piece = lineContentsString.subSequence(start, end)
        val match = pattern.find(piece)
        if (match != null) {
          val full = match.groups[0]!!.value
          val withSeparator = match.groups[1]!!.value
          val separatorLoc = withSeparator.indexOf(SEPARATOR_PATTERN)
          // For "<#T##name##String#>" the shown text is "name".
          val textToPresent = when (separatorLoc) {
            NOT_FOUND -> withSeparator
            else -> withSeparator.substring(0, separatorLoc)
          }
          // globalOffset is where the piece starts in the line, and line.fromChar moves that to a
          // document offset.
          val matchStart = line.fromChar + globalOffset + piece.indexOf(BEGINNING_PATTERN)
          val matchEnd = matchStart + full.length
          val range = CapturedTextRange(TextRange(matchStart, matchEnd), editLog)
          yield(PlaceholderHighlighterInfo.FoldableRegion(range, textToPresent))
        }
        globalOffset += piece.length
      }
    }.toList()
    
  }
}
