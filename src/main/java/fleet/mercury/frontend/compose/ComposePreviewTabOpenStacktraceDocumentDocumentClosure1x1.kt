/*
 * When applied to a WithStackTraceEntity, stores the captured document in that entity's document
 * property and overwrites any earlier value.
 */
package fleet.mercury.frontend.compose

import fleet.common.document.DocumentEntity
import fleet.frontend.notifications.exceptions.WithStackTraceEntity

internal class ComposePreviewTabOpenStacktraceDocumentDocumentClosure1x1(private val document: DocumentEntity) : (WithStackTraceEntity) -> Unit {
  override fun invoke(entity: WithStackTraceEntity) {
    entity.document = document
  }
}
