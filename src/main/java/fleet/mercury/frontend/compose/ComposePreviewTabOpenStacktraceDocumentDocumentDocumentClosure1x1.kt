/*
 * Inside a shared change scope, creates and returns a new document whose text is built from the
 * captured string, passing false to createDocument.
 */
package fleet.mercury.frontend.compose

import andel.text.Text
import fleet.common.document.DocumentEntity
import fleet.frontend.navigation.createDocument
import fleet.kernel.SharedChangeScope

internal class ComposePreviewTabOpenStacktraceDocumentDocumentDocumentClosure1x1(private val content: String) : (SharedChangeScope) -> DocumentEntity {
  override fun invoke(changeScope: SharedChangeScope): DocumentEntity {
    return changeScope.createDocument(Text.makeText(content), false)
  }
}
