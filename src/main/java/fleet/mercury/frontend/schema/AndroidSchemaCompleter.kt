/*
 * Supplies completion candidates for Android schema fields. Each nested object asks the project
 * model service for one kind of name: app modules, instrumented test modules, test methods or test
 * classes. All of them share a single service lookup, which takes the first
 * AndroidProjectModelService entity found. Each object receives that service and the project root
 * id as arguments.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.byEntityType

import fleet.api.ProjectRootId
import fleet.mercury.common.AndroidProjectModelService
import fleet.mercury.protocol.AndroidProjectModelApi
import fleet.schema.frontend.NodeDescription

sealed class AndroidSchemaCompleter : AbstractSchemaCompleter<AndroidProjectModelApi, AndroidProjectModelService>() {
  override fun getProjectModelService(): AndroidProjectModelService? {
    // If there are several such entities, whichever comes first is used; if there are none, the
    // result is null.
    return byEntityType(AndroidProjectModelService::class).firstOrNull()
  }

  object AppModuleName : AndroidSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: AndroidProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      return service.androidAppModuleNames(projectRootId)
    }
  }

  object InstrumentedTestModuleName : AndroidSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: AndroidProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      return service.androidInstrumentedTestModuleNames(projectRootId)
    }
  }

  object TestMethodName : AndroidSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: AndroidProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      // With no description, or when getModuleSuiteName yields null, completion returns an empty
      // list rather than null.
      val (moduleName, suiteName) = description?.let(::getModuleSuiteName) ?: return emptyList()
      return service.androidTests(projectRootId, moduleName, suiteName)
    }
  }

  object TestClassName : AndroidSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: AndroidProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      val moduleName = description?.let(::getModuleName) ?: return emptyList()
      // Passes null for the suite, unlike TestMethodName, which passes the suite parsed from the
      // description.
      return service.androidTests(projectRootId, moduleName, null)
    }
  }
}
