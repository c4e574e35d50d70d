/*
 * Half-open offset range [begin, end) into placeholder text, destructured by
 * placeholderTextFromTemplate.
 */
package fleet.mercury.frontend.util

data class SwiftTemplatePlaceholderIndices(
  val beginOffsetInclusive: Int,
  val endOffsetExclusive: Int
)
