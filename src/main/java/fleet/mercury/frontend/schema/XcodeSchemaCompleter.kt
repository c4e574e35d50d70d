/*
 * Supplies completion candidates for Xcode fields in a schema. Each nested object handles one
 * field and queries XcodeProjectModelService with values read from sibling properties of the node
 * being completed. Fields depend on each other: target names need the project, test suites and
 * build configurations need project and target, and test names also need the test suite. A missing
 * prerequisite yields an empty list rather than null, and the service is not queried.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.byEntityType

import fleet.api.ProjectRootId
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeProjectModelApi
import fleet.mercury.protocol.XcodeTestRunTask
import fleet.protocol.run.TaskType
import fleet.schema.frontend.NodeDescription

sealed class XcodeSchemaCompleter :
  AbstractSchemaCompleter<XcodeProjectModelApi, XcodeProjectModelService>() {

  /**
   * Takes the first XcodeProjectModelService entity of that type in the database and returns null
   * when there is none.
   */
  override fun getProjectModelService(): XcodeProjectModelService? =
    byEntityType(XcodeProjectModelService::class).firstOrNull()

  object XcodeProjectName : XcodeSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: XcodeProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? = service.xcodeProjectNames(projectRootId)
  }

  sealed class XcodeTargetName : XcodeSchemaCompleter() {

    /**
     * App and Test share this method and differ only in the TaskType they pass, so one project
     * lookup serves both kinds of target completion.
     */
    suspend fun getCompletionItems(
      service: XcodeProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
      taskType: TaskType,
    ): List<String>? {
      // With no project property there is nothing to scope the query, so completion stops here.
      val projectName = siblingPropertyString(description, "project") ?: return emptyList()
      return service.xcodeTargetNames(projectRootId, projectName, taskType)
    }

    data object App : XcodeTargetName() {
      override suspend fun getCompletionItems(
        service: XcodeProjectModelService,
        projectRootId: ProjectRootId,
        description: NodeDescription?,
      ): List<String>? =
        getCompletionItems(
          service = service,
          projectRootId = projectRootId,
          description = description,
          taskType = XcodeAppRunTask.TYPE,
        )
    }

    data object Test : XcodeTargetName() {
      override suspend fun getCompletionItems(
        service: XcodeProjectModelService,
        projectRootId: ProjectRootId,
        description: NodeDescription?,
      ): List<String>? =
        getCompletionItems(
          service = service,
          projectRootId = projectRootId,
          description = description,
          taskType = XcodeTestRunTask.TYPE,
        )
    }
  }

  object XcodeTestSuiteName : XcodeSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: XcodeProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      val (projectName, targetName) = xcodeProjectAndTarget(description) ?: return emptyList()
      // Passes null as the suite name, whereas XcodeTestName passes the sibling testSuite value to
      // the same call.
      return service.xcodeTests(projectRootId, projectName, targetName, null)
    }
  }

  object XcodeTestName : XcodeSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: XcodeProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      val (projectName, targetName) = xcodeProjectAndTarget(description) ?: return emptyList()
      // This is read only after project and target resolve, and a missing suite also gives an
      // empty list.
      val testSuiteName = siblingPropertyString(description, "testSuite") ?: return emptyList()
      return service.xcodeTests(projectRootId, projectName, targetName, testSuiteName)
    }
  }

  object XcodeBuildConfigurationName : XcodeSchemaCompleter() {
    override suspend fun getCompletionItems(
      service: XcodeProjectModelService,
      projectRootId: ProjectRootId,
      description: NodeDescription?,
    ): List<String>? {
      val (projectName, targetName) = xcodeProjectAndTarget(description) ?: return emptyList()
      // Needs the same project and target as the test completers, but no suite.
      return service.xcodeBuildConfigurations(projectRootId, projectName, targetName)
    }
  }
}
