// Stand-in for Fleet's EditorConfig settings of a file: indent sizes and IntelliJ language keys.
package fleet.frontend.editor.editorconfig

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId

class EditorConfigs(val values: Map<String, String> = emptyMap())

/**
 * An indent_size of "tab" or another non-number gives 4 here, while the EditorConfig standard
 * takes "tab" to mean tab_width.
 */
fun EditorConfigs.indentSize(path: FileAddress?): Int = values["indent_size"]?.toIntOrNull() ?: 4

fun EditorConfigs.continuationIndentSize(path: FileAddress?): Int = values["ij_continuation_indent_size"]?.toIntOrNull() ?: 8

@JvmName("indentSizeOf")
fun indentSize(editorConfig: EditorConfigs, path: FileAddress?): Int = editorConfig.indentSize(path)

@JvmName("continuationIndentSizeOf")
fun continuationIndentSize(editorConfig: EditorConfigs, path: FileAddress?): Int = editorConfig.continuationIndentSize(path)

fun EditorConfigs.lookupIdeaLangKey(key: String, languageId: LanguageId, path: FileAddress?): String? =
  values["ij_${languageId.name}_$key"] ?: values["ij_any_$key"]

fun andel.editor.MutableDocument.getFileAddress(): FileAddress? = path

fun andel.editor.MutableDocument.getTypingSettings(): EditorConfigs = editorConfigs
