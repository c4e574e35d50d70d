package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.protocol.MercuryProjectModelApi
import fleet.schema.frontend.NodeDescription

sealed class MercurySchemaCompleter private constructor() : AbstractSchemaCompleter<MercuryProjectModelApi, MercuryProjectModelService>() {
    override val projectModelService: MercuryProjectModelService?
        get() = byEntityType(MercuryProjectModelService::class).firstOrNull()

  object MercuryAppModuleName: MercurySchemaCompleter() {
    override suspend fun MercuryProjectModelService.getCompletionItems(projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return mercuryAppModuleNames(projectRootId)
    }
  }
  object MercuryTestModuleName: MercurySchemaCompleter() {
    override suspend fun MercuryProjectModelService.getCompletionItems(projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return mercuryTestModuleNames(projectRootId)
    }
  }
  object MercuryTestSuiteName: MercurySchemaCompleter() {
    override suspend fun MercuryProjectModelService.getCompletionItems(projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return description?.let(::getModuleName)?.let {
        mercuryTests(projectRootId, it, null)
      } ?: emptyList()
    }
  }

  object MercuryTestMethodName: MercurySchemaCompleter() {
    override suspend fun MercuryProjectModelService.getCompletionItems(projectRootId: ProjectRootId, description: NodeDescription?): List<String> {
      return description?.let(::getModuleSuiteName)?.let { (module, suite) ->
        mercuryTests(projectRootId, module, suite)
      } ?: emptyList()
    }
  }
}
