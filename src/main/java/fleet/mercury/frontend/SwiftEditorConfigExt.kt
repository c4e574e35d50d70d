/*
 * Reads Swift formatting switches from editor config. Each public extension asks the private
 * helper for one IDEA-style key, scoped to the Swift language id and the given file. Each falls
 * back to true when the key is not set.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.lookupIdeaLangKey

fun EditorConfigs.isAlignMultilineBinaryExpression(path: FileAddress?): Boolean =
  isSwiftBooleanLookupIdeaLangKey("align_multiline_binary_operation", path, true)

fun EditorConfigs.isAlignMultilineParameters(path: FileAddress?): Boolean =
  isSwiftBooleanLookupIdeaLangKey("align_multiline_parameters", path, true)

fun EditorConfigs.isContinuationIndentInParameterLists(path: FileAddress?): Boolean =
  isSwiftBooleanLookupIdeaLangKey("continuation_indent_in_parameter_lists", path, true)

// Falls back to the default when the key is not set for Swift
private fun EditorConfigs.isSwiftBooleanLookupIdeaLangKey(key: String, path: FileAddress?, default: Boolean): Boolean =
  lookupIdeaLangKey(key, swiftId, path)?.toBoolean() ?: default
