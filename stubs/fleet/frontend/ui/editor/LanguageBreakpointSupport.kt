// Stand-in for Fleet's breakpoint support: an entity per language in whose files a breakpoint can be set.
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId

interface LanguageBreakpointSupport : LegacyEntity {
  var languageId: LanguageId
}
