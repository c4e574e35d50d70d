/*
 * Maps the string keys that the backend sends for semantic highlighting to Swift editor scheme
 * attributes.
 */
package fleet.mercury.frontend.highlighting

import noria.model.components.editor.SemanticHighlightingMapper
import noria.model.components.editor.TextAttributesKey

/**
 * Only backendKey decides the result, and text and modifiers are ignored. Several keys share one
 * attribute: typealias and associated type both map to typeName, actor and class references both
 * map to class, and global and local variables both map to variable. Any key not listed, including
 * one that differs only in case, returns null.
 */
class SwiftSemanticHighlightingMapper : SemanticHighlightingMapper {
  override fun mapTextAttributeKey(
    backendKey: String,
    text: String, // not used for the mapping
    modifiers: List<String>, // not used for the mapping
  ): TextAttributesKey? =
    when (backendKey) {
      "SWIFT_TYPEALIAS_REFERENCE" -> swiftEditorScheme.typeName
      "NOT_USED_ELEMENT_ATTRIBUTES" -> swiftEditorScheme.unused
      "SWIFT_ACTOR_REFERENCE" -> swiftEditorScheme.`class`
      "SWIFT_STRUCT_REFERENCE" -> swiftEditorScheme.struct
      "SWIFT_FUNCTION_REFERENCE" -> swiftEditorScheme.functionCall
      "SWIFT_TYPE_PARAMETER" -> swiftEditorScheme.typeParameter
      "SWIFT_DOC_COMMENT_TAG_VALUE" -> swiftEditorScheme.commentDocValue
      "SWIFT_DOC_COMMENT" -> swiftEditorScheme.commentDoc
      "SWIFT_ENUM_VALUE" -> swiftEditorScheme.enumValue
      "SWIFT_GLOBAL_VARIABLE" -> swiftEditorScheme.variable
      "SWIFT_PROTOCOL_REFERENCE" -> swiftEditorScheme.protocol
      "SWIFT_DOC_COMMENT_TAG" -> swiftEditorScheme.commentDocTag
      "SWIFT_ASSOCIATED_TYPE" -> swiftEditorScheme.typeName
      "SWIFT_PROPERTY" -> swiftEditorScheme.property
      "SWIFT_CLASS_REFERENCE" -> swiftEditorScheme.`class`
      "SWIFT_LOCAL_VARIABLE" -> swiftEditorScheme.variable
      "SWIFT_KEYWORD" -> swiftEditorScheme.keyword
      "SWIFT_ENUM_REFERENCE" -> swiftEditorScheme.enum
      else -> null
    }
}
