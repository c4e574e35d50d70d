/*
 * Checks string values in a schema-described document against a Mercury project model. Each nested
 * object overrides validate, asks the service about one kind of name and turns the channel it gets
 * back into a flow of problems. The app module and test method checks map false to an error and
 * true to null. The suite and method checks first read enclosing names from the syntax node.
 */
package fleet.mercury.frontend.schema

import fleet.api.ProjectRootId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.queryAsFlow
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.protocol.MercuryProjectModelApi
import fleet.schema.common.Schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map

sealed class MercuryDataAnalyser : AbstractDataAnalyser<MercuryProjectModelApi, MercuryProjectModelService>() {
  /**
   * Builds the service flow for a project root through queryAsFlow, and that flow may emit null.
   */
  override suspend fun getProjectModelServiceFlow(projectRoot: SharedProjectRootEntity): Flow<MercuryProjectModelService?> =
    queryAsFlow(MercuryDataAnalyserGetProjectModelServiceFlowSuspendImplInlinedServiceFlowClosure(projectRoot))

  object MercuryAppModuleName : MercuryDataAnalyser() {
    override suspend fun validate(projectRootId: ProjectRootId, service: MercuryProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      service.isValidMercuryAppModuleName(projectRootId, value)?.consumeAsFlow()?.map { valid ->
        if (!valid) Schema.Problem.Error("Invalid module name") else null
      }
  }

  object MercuryTestModuleName : MercuryDataAnalyser() {
    override suspend fun validate(projectRootId: ProjectRootId, service: MercuryProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      service.isValidMercuryTestModuleName(projectRootId, value)?.consumeAsFlow()?.let { flow ->
        MercuryDataAnalyserMercuryTestModuleNameValidateInlinedMapClosure(flow)
      }
  }

  object MercuryTestSuiteName : MercuryDataAnalyser() {
    override suspend fun validate(projectRootId: ProjectRootId, service: MercuryProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? {
      // If no module name can be read from the node, no check runs and the result is null.
      val moduleName = getModuleName(node) ?: return null
      return service.isValidMercuryTest(projectRootId, moduleName, value, null)?.consumeAsFlow()?.let { flow ->
        MercuryDataAnalyserMercuryTestSuiteNameValidateInlinedMapClosure(flow)
      }
    }
  }

  object MercuryTestMethodName : MercuryDataAnalyser() {
    override suspend fun validate(projectRootId: ProjectRootId, service: MercuryProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? {
      // Both the module and the suite name are needed, and a missing pair skips the check.
      val (moduleName, suiteName) = getModuleSuiteName(node) ?: return null
      // The same service call as the suite check, but the method name fills the fourth argument,
      // where the suite check passes null.
      return service.isValidMercuryTest(projectRootId, moduleName, suiteName, value)?.consumeAsFlow()?.map { valid ->
        if (!valid) Schema.Problem.Error("Invalid test method") else null
      }
    }
  }
}
