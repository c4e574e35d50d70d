/*
 * Base for run.json name checks that depend on a project model service. analyze finds the project
 * root of the file, reads the node as a JSON string and asks the subclass for a flow of services.
 * Each service it emits is handed to validate. A missing root, a non-string value, no service flow
 * or a null service each yield a flow of one null.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.lookup
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.isReadyForRequests
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.common.topology.service
import fleet.kernel.queryAsFlow
import fleet.language.json.parser.asJsonString
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.rpc.RemoteApi
import fleet.schema.common.Schema
import fleet.schema.common.SchemaDataAnalyzer
import fleet.util.singleOrNullOrThrow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

// Validates a name in run.json against the project model service of the project root that holds the run.json.
abstract class AbstractDataAnalyser<ProjectModelApi, ProjectModelService> : SchemaDataAnalyzer<String, Schema.Problem>
    where ProjectModelApi : RemoteApi<Unit>,
          ProjectModelApi : TeamCityTestResolverApi,
          ProjectModelService : ServiceEntity<ProjectModelApi> {
  /**
   * analyze treats a null result and a null emission alike and emits one null for them.
   */
  abstract suspend fun getProjectModelServiceFlow(projectRoot: SharedProjectRootEntity): Flow<ProjectModelService?>?

  abstract suspend fun validate(projectRootId: ProjectRootId, service: ProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>?

  // The service of type S of the project root once the root is ready for requests; fails when several offer one.
  protected inline fun <reified S : ServiceEntity<*>> serviceFlow(projectRoot: SharedProjectRootEntity): Flow<S?> = queryAsFlow {
    // The lookup is wrapped in queryAsFlow, so callers get a flow instead of a single lookup; only
    // status entities of this root that are ready for requests take part.
    lookup(SharedProjectRootStatusEntity::root, projectRoot)
      .filter { it.status.isReadyForRequests }
      .mapNotNull { it.projectRootService.provider.service<S>() }
      .singleOrNullOrThrow()
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  override suspend fun analyze(node: SyntaxNode, keyName: String?, fileAddress: FileAddress?): Flow<Schema.Problem?> {
    val projectRoot = locateProjectRoot(fileAddress) ?: return flowOf(null)
    val value = node.asJsonString() ?: return flowOf(null)
    val services = getProjectModelServiceFlow(projectRoot) ?: return flowOf(null)
    // flatMapLatest cancels the validation of a previous service when a new one arrives, so only
    // the newest service's problems are emitted; a service going from null to present emits null,
    // then the validate result.
    return services.flatMapLatest { service -> service?.let { validate(projectRoot.id, it, value, node) } ?: flowOf(null) }
  }
}
