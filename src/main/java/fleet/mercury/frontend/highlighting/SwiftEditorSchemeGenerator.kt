/*
 * Maps Swift highlighting roles onto generic keys inherited from a scheme generator keyed by the
 * Swift id's name.
 */
package fleet.mercury.frontend.highlighting

import fleet.mercury.frontend.swiftId

import noria.model.EditorSchemeGenerator
import noria.model.components.editor.TextAttributesKey

class SwiftEditorSchemeGenerator : EditorSchemeGenerator(swiftId.name) {
  val property: TextAttributesKey = field
  val enumValue: TextAttributesKey = staticField
  val protocol: TextAttributesKey = `interface`
  val directive: TextAttributesKey = metadata
  /**
   * Shares the metadata key with directive, so both look the same.
   */
  val attribute: TextAttributesKey = metadata
}
