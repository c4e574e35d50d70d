/*
 * Factory that builds a separate SwiftBracketsList per call, always keyed to the
 * SwiftParserTypes.ARRAY_DICTIONARY_EXPRESSION element type.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.swift.SwiftParserTypes

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure37 : () -> SwiftBracketsList {
  override fun invoke() : SwiftBracketsList = SwiftBracketsList(SwiftParserTypes.ARRAY_DICTIONARY_EXPRESSION)
}
