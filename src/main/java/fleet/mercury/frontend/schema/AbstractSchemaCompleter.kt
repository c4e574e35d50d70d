/*
 * Turns label strings supplied by a subclass into a flow of completion events. getCompletionEvents
 * first resolves a project root from the file address, then asks the subclass for the
 * project-model service. If either is missing, it returns an empty flow. Otherwise the subclass's
 * labels for that root and node description become basic completion items sized to the current
 * selection's prefix.
 */
package fleet.mercury.frontend.schema

import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionItem
import fleet.rpc.RemoteApi
import fleet.schema.frontend.NodeDescription
import fleet.schema.frontend.SchemaCompleter
import fleet.schema.frontend.Selection
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

abstract class AbstractSchemaCompleter<ProjectModelApi, ProjectModelService> : SchemaCompleter
    where ProjectModelApi : RemoteApi<Unit>,
          ProjectModelApi : TeamCityTestResolverApi,
          ProjectModelService : ServiceEntity<ProjectModelApi> {
    // The label fills the one-element set and both following text arguments, and prefixLength
    // carries the length of the already typed prefix, for example 3 when the prefix is "foo".
    private fun item(label: String, prefixLength: Int): CompletionItem.Basic =
        CompletionItem.Basic(UID.random(), setOf(label), label, label, null, null, null, true, setOf(), prefixLength, 0, 0L)

    // Returning null makes getCompletionEvents produce no events.
    protected abstract fun getProjectModelService(): ProjectModelService?

    protected abstract suspend fun getCompletionItems(service: ProjectModelService,
                                                      projectRootId: ProjectRootId,
                                                      description: NodeDescription?): List<String>?

    override suspend fun getCompletionEvents(selection: Selection, description: NodeDescription?, fileAddress: FileAddress?): Flow<CompletionEvent> {
        val projectRoot = locateProjectRoot(fileAddress) ?: return emptyFlow()
        val service = getProjectModelService() ?: return emptyFlow()

        // A null label list is treated as empty, and each label keeps its order and gets a fresh
        // random id.
        return getCompletionItems(service, projectRoot.id, description).orEmpty().map { item(it, selection.prefix.length) }.asFlow()
    }
}
