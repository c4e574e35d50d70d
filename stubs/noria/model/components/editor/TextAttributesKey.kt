// Stand-in for noria's text attributes keys: the colour keys of an editor scheme, and how backend keys map to them.
package noria.model.components.editor

enum class HoverableKind { HyperLink }

data class TextAttributesKey(val id: String, val hoverableKind: HoverableKind? = null) {
  override fun toString() = id + if (hoverableKind == HoverableKind.HyperLink) "+link" else ""
}

interface SemanticHighlightingMapper {
  fun mapTextAttributeKey(backendKey: String, text: String, modifiers: List<String>): TextAttributesKey?
}
