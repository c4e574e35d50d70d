// Stand-in for Fleet's language of a document.
package fleet.frontend.language

import andel.editor.MutableDocument
import fleet.api.workspace.document.LanguageId

fun MutableDocument.getLanguageId(): LanguageId? = languageId
