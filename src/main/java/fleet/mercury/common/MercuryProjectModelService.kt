/*
 * Forwards Kotlin Multiplatform module and test queries for a project root to the backend's API,
 * one call per method with the arguments unchanged.
 */
package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.MercuryProjectModelApi
import kotlinx.coroutines.channels.ReceiveChannel

/** The backend's Kotlin Multiplatform project model service of a project root. */
interface MercuryProjectModelService : ServiceEntity<MercuryProjectModelApi> {
  /**
   * Unlike the Android counterpart, the lists here are not nullable.
   */
  suspend fun mercuryAppModuleNames(projectRootId: ProjectRootId): List<String> = api.mercuryAppModuleNames(projectRootId)

  suspend fun mercuryTestModuleNames(projectRootId: ProjectRootId): List<String> = api.mercuryTestModuleNames(projectRootId)

  /**
   * suiteName may be null and is passed on as is.
   */
  suspend fun mercuryTests(projectRootId: ProjectRootId, moduleName: String, suiteName: String?): List<String> =
    api.mercuryTests(projectRootId, moduleName, suiteName)

  suspend fun isValidMercuryAppModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>? =
    api.isValidMercuryAppModuleName(projectRootId, moduleName)

  suspend fun isValidMercuryTestModuleName(projectRootId: ProjectRootId, moduleName: String): ReceiveChannel<Boolean>? =
    api.isValidMercuryTestModuleName(projectRootId, moduleName)

  /**
   * suiteName is required here and only methodName may be null; the returned channel itself may be
   * null.
   */
  suspend fun isValidMercuryTest(projectRootId: ProjectRootId, moduleName: String, suiteName: String, methodName: String?): ReceiveChannel<Boolean>? =
    api.isValidMercuryTest(projectRootId, moduleName, suiteName, methodName)
}
