package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.rpc.RemoteApi
import kotlinx.coroutines.channels.ReceiveChannel

/** The backend's Android modules of a project root and their instrumented tests. A validity check answers again
 *  whenever the project changes. */
interface AndroidProjectModelApi : RemoteApi<Unit>, TeamCityTestResolverApi {
  suspend fun androidAppModuleNames(projectRootId: ProjectRootId): List<String>?
  suspend fun androidInstrumentedTestModuleNames(projectRootId: ProjectRootId): List<String>?
  /** The test classes of the module, or the methods of [className]. */
  suspend fun androidTests(projectRootId: ProjectRootId, moduleName: String, className: String?): List<String>?
  suspend fun isValidAndroidAppModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>?
  suspend fun isValidAndroidInstrumentedTestModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>?
  /** Whether the class exists, or with [methodName], whether the class has that method. */
  suspend fun isValidAndroidTest(projectRootId: ProjectRootId, moduleName: String, className: String, methodName: String?): ReceiveChannel<Boolean>?
}
