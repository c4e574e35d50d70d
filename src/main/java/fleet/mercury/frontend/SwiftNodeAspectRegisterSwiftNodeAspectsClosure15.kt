/*
 * Supplies the indent aspect for PARENTHESIZED_ARGUMENT_LIST nodes as a SwiftParensList tied to
 * two editor config settings.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.NodeIndentAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure15 : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect {
    // Both EditorConfigs members are passed as uncalled function references, so no setting is read
    // when this aspect is built.
    return SwiftParensList(SwiftParserTypes.PARENTHESIZED_ARGUMENT_LIST,
                           EditorConfigs::isAlignMultilineParameters,
                           EditorConfigs::isContinuationIndentInParameterLists)
  }
}
