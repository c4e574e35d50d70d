// Stand-in for Fleet's media type registry: which files open as which media type and language.
package fleet.frontend.language

import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.language.FileNameMatcher
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.model.ThemeKey

class MediaTypeRegistration(
  val matcher: FileNameMatcher,
  val mediaType: MediaType,
  val languageId: LanguageId?,
  val icon: ThemeKey<String>?,
  val displayName: String?,
  val defaultExtension: String?,
)

fun ContributionScope.registerMediaType(
  matcher: FileNameMatcher,
  mediaType: MediaType,
  languageId: LanguageId? = null,
  icon: ThemeKey<String>? = null,
  displayName: String? = null,
  defaultExtension: String? = null,
) {
  contribute("mediaType", matcher, MediaTypeRegistration(matcher, mediaType, languageId, icon, displayName, defaultExtension))
}
