/*
 * Supplies completion candidates for schema fields by asking the project model service for names.
 * The sealed base finds the service, and each nested object answers one field kind: app module
 * names, test module names, suites of a module, or methods of a module and suite. The suite and
 * method completers take their module, and suite, from the node description.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.protocol.MercuryProjectModelApi
import fleet.schema.frontend.NodeDescription

sealed class MercurySchemaCompleter private constructor() : AbstractSchemaCompleter<MercuryProjectModelApi, MercuryProjectModelService>() {
    /**
     * Uses the first entity of this type when several exist, and returns null when there is none.
     */
    override fun getProjectModelService(): MercuryProjectModelService? =
        byEntityType(MercuryProjectModelService::class).firstOrNull()

  object MercuryAppModuleName: MercurySchemaCompleter() {
    override suspend fun getCompletionItems(service: MercuryProjectModelService, projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return service.mercuryAppModuleNames(projectRootId)
    }
  }
  object MercuryTestModuleName: MercurySchemaCompleter() {
    override suspend fun getCompletionItems(service: MercuryProjectModelService, projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return service.mercuryTestModuleNames(projectRootId)
    }
  }
  object MercuryTestSuiteName: MercurySchemaCompleter() {
    override suspend fun getCompletionItems(service: MercuryProjectModelService, projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      // A null description or a null module name gives an empty list; otherwise the module's
      // entries are requested with null passed for the suite.
      return description?.let(::getModuleName)?.let {
        service.mercuryTests(projectRootId, it, null)
      } ?: emptyList()
    }
  }

  object MercuryTestMethodName: MercurySchemaCompleter() {
    override suspend fun getCompletionItems(service: MercuryProjectModelService, projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      // The pair from getModuleSuiteName is destructured into module and suite, and a null
      // description or pair gives an empty list.
      return description?.let(::getModuleSuiteName)?.let { (module, suite) ->
        service.mercuryTests(projectRootId, module, suite)
      } ?: emptyList()
    }
  }
}
