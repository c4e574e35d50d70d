package fleet.mercury.frontend.highlighting

import fleet.mercury.frontend.swiftId

import noria.model.EditorSchemeGenerator
import noria.model.components.editor.TextAttributesKey

class SwiftEditorSchemeGenerator : EditorSchemeGenerator(swiftId.name) {
  val Property: TextAttributesKey = Field
  val EnumValue: TextAttributesKey = StaticField
  val Protocol: TextAttributesKey = Interface
  val Directive: TextAttributesKey = Metadata
  val Attribute: TextAttributesKey = Metadata
}
