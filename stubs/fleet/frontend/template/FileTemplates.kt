// Stand-in for Fleet's new-file templates: a language's templates produce the text of a new file and its caret.
package fleet.frontend.template

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.model.ActionContext

interface FileTemplate {
  val name: String
  suspend fun apply(actionContext: ActionContext, name: String, fileAddress: FileAddress?): Result

  class Result(val text: String, val caretOffset: Int?) {
    companion object {
      private const val CARET = "<caret>"

      /** The text with its `<caret>` marker taken out as the caret offset. */
      fun fromString(text: String): Result = Result(text.replaceFirst(CARET, ""), text.indexOf(CARET).takeIf { it >= 0 })
    }
  }
}

interface FileTemplateProvider {
  fun templates(fileAddress: FileAddress?): List<FileTemplate>
}

fun ContributionScope.fileTemplates(languageId: LanguageId, provider: FileTemplateProvider) {
  contribute("fileTemplates", languageId, provider)
}
