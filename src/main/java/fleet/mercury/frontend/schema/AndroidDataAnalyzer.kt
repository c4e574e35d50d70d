/*
 * Validates Android-related schema values against the project's Android model service. The sealed
 * base class supplies that service as a flow for a project root. Each nested object forwards the
 * value to one service check and turns the check's results into a problem flow. The test analyzers
 * first take module or suite names from the syntax node, and they return null when those names are
 * missing.
 */
package fleet.mercury.frontend.schema

import fleet.api.ProjectRootId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.queryAsFlow
import fleet.mercury.common.AndroidProjectModelService
import fleet.mercury.protocol.AndroidProjectModelApi
import fleet.schema.common.Schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map

sealed class AndroidDataAnalyzer : AbstractDataAnalyser<AndroidProjectModelApi, AndroidProjectModelService>() {
  override suspend fun getProjectModelServiceFlow(projectRoot: SharedProjectRootEntity): Flow<AndroidProjectModelService?>? = queryAsFlow(AndroidDataAnalyzerGetProjectModelServiceFlowSuspendImplInlinedServiceFlowClosure(projectRoot))

  object AppModuleName : AndroidDataAnalyzer() {
    // Each false result from the service becomes an error and each true result becomes null,
    // meaning no problem. If the service returns null, no flow is produced.
    override suspend fun validate(projectRootId: ProjectRootId, service: AndroidProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      service.isValidAndroidAppModuleName(projectRootId, value)?.consumeAsFlow()?.map {
        if (!it) Schema.Problem.Error("Invalid module name") else null
      }
  }
  object InstrumentedTestModuleName : AndroidDataAnalyzer() {
    /**
     * This is the same boolean-to-problem mapping as AppModuleName, but it uses the
     * instrumented-test module check.
     */
    override suspend fun validate(projectRootId: ProjectRootId, service: AndroidProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      service.isValidAndroidInstrumentedTestModuleName(projectRootId, value)?.consumeAsFlow()?.map {
        if (!it) Schema.Problem.Error("Invalid module name") else null
      }
  }

  object TestMethodName : AndroidDataAnalyzer() {
    /**
     * Both the module and suite names are required, and the value is checked as a method within
     * that suite.
     */
    override suspend fun validate(projectRootId: ProjectRootId, service: AndroidProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      getModuleSuiteName(node)?.let { (moduleName, testName) ->
        service.isValidAndroidTest(projectRootId, moduleName, testName, value)?.consumeAsFlow()?.let {
          AndroidDataAnalyzerTestMethodNameValidateInlinedMapClosure(it)
        }
      }
  }
  object TestClassName : AndroidDataAnalyzer() {
    /**
     * The value is checked as a test class in the node's module, with null passed where
     * TestMethodName passes the method name.
     */
    override suspend fun validate(projectRootId: ProjectRootId, service: AndroidProjectModelService, value: String, node: SyntaxNode): Flow<Schema.Problem?>? =
      getModuleName(node)?.let { module ->
        service.isValidAndroidTest(projectRootId, module, value, null)?.consumeAsFlow()?.let {
          AndroidDataAnalyzerTestClassNameValidateInlinedMapClosure(it)
        }
      }
  }
}
