package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.rpc.RemoteApi
import kotlinx.coroutines.channels.ReceiveChannel

/** The backend's Kotlin Multiplatform modules of a project root and their tests. A validity check answers again
 *  whenever the project changes. */
interface MercuryProjectModelApi : RemoteApi<Unit>, TeamCityTestResolverApi {
  suspend fun mercuryAppModuleNames(projectRootId: ProjectRootId): List<String>
  suspend fun mercuryTestModuleNames(projectRootId: ProjectRootId): List<String>
  /** The test suites of the module, or the methods of [suiteName]. */
  suspend fun mercuryTests(projectRootId: ProjectRootId, moduleName: String, suiteName: String?): List<String>
  suspend fun isValidMercuryAppModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>?
  suspend fun isValidMercuryTestModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>?
  /** Whether the suite exists, or with [methodName], whether the suite has that method. */
  suspend fun isValidMercuryTest(projectRootId: ProjectRootId, moduleName: String, suiteName: String, methodName: String?): ReceiveChannel<Boolean>?
}
