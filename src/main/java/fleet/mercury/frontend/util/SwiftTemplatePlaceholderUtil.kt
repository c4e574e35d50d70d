/*
 * Recognises placeholders written as identifier tokens wrapped in <# and #>, and extracts their
 * visible text. isSwiftTemplate checks the wrapper, templateDescription computes an offset range,
 * and placeholderTextFromTemplate slices that range into a String.
 */
package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes

private const val TEMPLATE_PREFIX = "<#"

private const val TEMPLATE_SUFFIX = "#>"

private const val TEMPLATE_HASH_SEPARATOR = "##"

private fun CharSequence.isSwiftTemplate(): Boolean {
  return startsWith(TEMPLATE_PREFIX) && endsWith(TEMPLATE_SUFFIX)
}

fun SyntaxNode.isSwiftTemplate(): Boolean {
  if (type == SwiftParserTypes.IDENTIFIER && text.isSwiftTemplate()) {
    return true
  }
  return false
}

// Placeholder text range: between the first pair of `##` separators if present,
// otherwise everything after the first `##` or between `<#` and `#>`.
val CharSequence.templateDescription: SwiftTemplatePlaceholderIndices
  get() {
    val hashIndex = indexOf(TEMPLATE_HASH_SEPARATOR)
    // With no separator, or one at index 0, two characters are stripped from each side, so
    // <#name#> (length 8) yields 2 until 6.
    if (hashIndex <= 0) {
      return SwiftTemplatePlaceholderIndices(TEMPLATE_PREFIX.length, this.length - TEMPLATE_PREFIX.length)
    }
    val endHashIndex = indexOf(TEMPLATE_HASH_SEPARATOR, hashIndex + TEMPLATE_HASH_SEPARATOR.length)
    if (endHashIndex <= 0) {
      // minOf stops the start from passing the end when the only separator sits just before the
      // suffix.
      return SwiftTemplatePlaceholderIndices(
        beginOffsetInclusive = minOf(hashIndex + TEMPLATE_HASH_SEPARATOR.length, this.length - TEMPLATE_PREFIX.length),
        endOffsetExclusive = this.length - TEMPLATE_PREFIX.length
      )
    }
    // With both separators found, <#a##b##c#> gives hashIndex 3 and endHashIndex 6, so the range
    // is 5 until 6 and the text is b.
    return SwiftTemplatePlaceholderIndices(
      beginOffsetInclusive = hashIndex + TEMPLATE_HASH_SEPARATOR.length,
      endOffsetExclusive = endHashIndex
    )
  }

val CharSequence.placeholderTextFromTemplate: String
  get() {
    val (begin, end) = templateDescription
    return this.subSequence(begin, end).toString()
  }
