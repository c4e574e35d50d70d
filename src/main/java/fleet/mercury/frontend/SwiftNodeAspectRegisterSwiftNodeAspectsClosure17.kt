/*
 * Supplies the indent aspect for CLOSURE_PARAMETER_CLAUSE nodes as a SwiftParensList using the
 * parameter alignment and continuation settings.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.NodeIndentAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure17 : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect {
    // Only the node type differs from the PARAMETER_CLAUSE supplier; the settings functions passed
    // are identical.
    return SwiftParensList(SwiftParserTypes.CLOSURE_PARAMETER_CLAUSE,
                           EditorConfigs::isAlignMultilineParameters,
                           EditorConfigs::isContinuationIndentInParameterLists)
  }
}
