// Stand-in for the Swift plug-in's check whether a keyword token stands where a name does (`x.default`, `for:`).
package fleet.com.jetbrains.swift.parser

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.swift.SwiftParserTypes as T

private val NAME_HOLDERS = TokenSet.create(T.REFERENCE_EXPRESSION, T.ENUM_CASE_PATTERN, T.ARGUMENT_LIST_ITEM, T.PARAMETER)

private val NEVER_NAMES = TokenSet.create(
  T.INSTANCE_SELF, T.SUPER, T.SELF_TYPE, T.ANY, T.INIT, T.INOUT, T.LET, T.VAR, T.TRUE, T.FALSE, T.NIL, T.TRY,
)

fun isKeywordUsedAsIdentifier(type: IElementType?, parentType: IElementType?): Boolean =
  parentType in NAME_HOLDERS && type !in NEVER_NAMES
