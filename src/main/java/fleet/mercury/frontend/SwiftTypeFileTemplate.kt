/*
 * This builds a new Swift file that imports Foundation and declares an empty typeKeyword type with
 * the chosen name, placing the caret inside its body.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.frontend.template.FileTemplate

import noria.model.ActionContext

internal abstract class SwiftTypeFileTemplate(
  private val typeKeyword: String,
  name: String,
) : SwiftFileTemplate(name) {
  override suspend fun apply(
    actionContext: ActionContext,
    name: String,
    fileAddress: FileAddress?,
  ): FileTemplate.Result =
    trimmedFileTemplate("""
    import Foundation
    
    $typeKeyword $name {
        <caret>
    }
    """)
}
