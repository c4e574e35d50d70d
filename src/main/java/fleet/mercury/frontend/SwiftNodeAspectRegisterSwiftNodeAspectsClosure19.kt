/*
 * Supplies the indent aspect for COMPLEX_OPERATOR_EXPRESSION nodes by building a
 * SwiftBinaryExpression.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.NodeIndentAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure19 : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect {
    // Unlike the parens-list suppliers, this one passes no EditorConfigs settings; it passes only
    // the node type.
    return SwiftBinaryExpression(SwiftParserTypes.COMPLEX_OPERATOR_EXPRESSION)
  }
}
