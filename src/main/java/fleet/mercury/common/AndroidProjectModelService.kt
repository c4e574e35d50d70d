/*
 * Forwards queries about the Android modules and instrumented tests of a project root to the
 * backend's API, one call per method with the arguments unchanged. Lists come back nullable, and
 * validity checks come back as nullable channels of Booleans, exactly as the API returns them.
 */
package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.AndroidProjectModelApi
import kotlinx.coroutines.channels.ReceiveChannel

/** The backend's Android project model service of a project root. */
interface AndroidProjectModelService : ServiceEntity<AndroidProjectModelApi> {
  suspend fun androidAppModuleNames(projectRootId: ProjectRootId): List<String>? = api.androidAppModuleNames(projectRootId)

  suspend fun androidInstrumentedTestModuleNames(projectRootId: ProjectRootId): List<String>? =
    api.androidInstrumentedTestModuleNames(projectRootId)

  /**
   * className may be null and is passed on to the API as is.
   */
  suspend fun androidTests(projectRootId: ProjectRootId, moduleName: String, className: String?): List<String>? =
    api.androidTests(projectRootId, moduleName, className)

  suspend fun isValidAndroidAppModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>? =
    api.isValidAndroidAppModuleName(projectRootId, moduleName)

  suspend fun isValidAndroidInstrumentedTestModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>? =
    api.isValidAndroidInstrumentedTestModuleName(projectRootId, moduleName)

  /**
   * className is required here; only methodName may be null.
   */
  suspend fun isValidAndroidTest(projectRootId: ProjectRootId, moduleName: String, className: String, methodName: String?): ReceiveChannel<Boolean>? =
    api.isValidAndroidTest(projectRootId, moduleName, className, methodName)
}
