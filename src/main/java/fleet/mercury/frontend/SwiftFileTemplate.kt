/*
 * Base for Swift file templates that fixes only their name.
 */
package fleet.mercury.frontend

import fleet.frontend.template.FileTemplate

abstract class SwiftFileTemplate(
  override val name: String,
) : FileTemplate
