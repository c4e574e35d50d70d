/*
 * Checks string values in a schema-validated document against an Xcode project model, with one
 * analyser per kind of value. Each nested object overrides validate, reads any context it needs
 * from properties next to the syntax node, and asks the XcodeProjectModelService about the value.
 * Each Boolean the service streams becomes an Error problem when false, or null when true. When
 * required context or the service's channel is missing, validate returns null instead of a flow.
 */
package fleet.mercury.frontend.schema

import fleet.api.ProjectRootId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.fs.SharedProjectRootEntity
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeProjectModelApi
import fleet.mercury.protocol.XcodeTestRunTask
import fleet.protocol.run.TaskType
import fleet.schema.common.Schema

import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The private constructor lets only the classes nested here extend it, so the set of Xcode
 * analysers is closed to this file.
 */
abstract class XcodeDataAnalyser private constructor() :
    AbstractDataAnalyser<XcodeProjectModelApi, XcodeProjectModelService>() {
    /**
     * Every nested analyser shares this lookup, and the flow's element type allows null when no
     * service is present for the root.
     */
    override suspend fun getProjectModelServiceFlow(
        projectRoot: SharedProjectRootEntity,
    ): Flow<XcodeProjectModelService?> = serviceFlow(projectRoot)

    object XcodeProjectName : XcodeDataAnalyser() {
        // consumeAsFlow turns the service's channel into a flow that can be collected only once,
        // and the channel is consumed by that collection.
        override suspend fun validate(
            projectRootId: ProjectRootId,
            service: XcodeProjectModelService,
            value: String,
            node: SyntaxNode,
        ): Flow<Schema.Problem?>? = service.isValidXcodeProjectName(
            projectRootId,
            value,
        )?.consumeAsFlow()?.map { valid -> if (!valid) Error("Invalid project name") else null }
    }

    /**
     * The task type is passed as configurationType, so one target name may pass for App yet fail
     * for Test.
     */
    sealed class XcodeTargetName(private val type: TaskType) : XcodeDataAnalyser() {
        /**
         * Returns null when siblingPropertyString finds no "project" value, and also when the
         * service returns no channel.
         */
        override suspend fun validate(
            projectRootId: ProjectRootId,
            service: XcodeProjectModelService,
            value: String,
            node: SyntaxNode,
        ): Flow<Schema.Problem?>? = siblingPropertyString(node, "project")?.let { projectName ->
            service.isValidXcodeTargetName(
                projectRootId = projectRootId,
                projectName = projectName,
                targetName = value,
                configurationType = type,
            )?.consumeAsFlow()?.map { valid -> if (!valid) Error("Invalid target name") else null }
        }

        data object App : XcodeTargetName(XcodeAppRunTask.TYPE)

        data object Test : XcodeTargetName(XcodeTestRunTask.TYPE)
    }

    /**
     * Validation happens only when xcodeProjectAndTarget yields a project and target pair;
     * otherwise the result is null.
     */
    object XcodeBuildConfigurationName : XcodeDataAnalyser() {
        override suspend fun validate(
            projectRootId: ProjectRootId,
            service: XcodeProjectModelService,
            value: String,
            node: SyntaxNode,
        ): Flow<Schema.Problem?>? =
            xcodeProjectAndTarget(node)?.let { (projectName, targetName) ->
                service.isValidXcodeBuildConfigurationName(
                    projectRootId = projectRootId,
                    projectName = projectName,
                    targetName = targetName,
                    buildConfigurationName = value,
                )?.consumeAsFlow()?.map { valid -> if (!valid) Error("Invalid build configuration name") else null }
            }
    }

    /**
     * Calls isValidXcodeTest with methodName set to null, so only the suite name is supplied for
     * checking.
     */
    object XcodeTestSuiteName : XcodeDataAnalyser() {
        override suspend fun validate(
            projectRootId: ProjectRootId,
            service: XcodeProjectModelService,
            value: String,
            node: SyntaxNode,
        ): Flow<Schema.Problem?>? =
            xcodeProjectAndTarget(node)?.let { (projectName, targetName) ->
                service.isValidXcodeTest(
                    projectRootId = projectRootId,
                    projectName = projectName,
                    targetName = targetName,
                    suiteName = value,
                    methodName = null,
                )?.consumeAsFlow()?.map { valid -> if (!valid) Error("Invalid test suite name") else null }
            }

    }

    /**
     * This needs the sibling "testSuite" value as well as the project and target; without it, the
     * inner let returns null and no flow is built.
     */
    object XcodeTestMethodName : XcodeDataAnalyser() {
        override suspend fun validate(
            projectRootId: ProjectRootId,
            service: XcodeProjectModelService,
            value: String,
            node: SyntaxNode,
        ): Flow<Schema.Problem?>? =
            xcodeProjectAndTarget(node)?.let { (projectName, targetName) ->
                siblingPropertyString(node, "testSuite")?.let { suiteName ->
                    service.isValidXcodeTest(
                        projectRootId = projectRootId,
                        projectName = projectName,
                        targetName = targetName,
                        suiteName = suiteName,
                        methodName = value,
                    )
                }?.consumeAsFlow()?.map { valid -> if (!valid) Error("Invalid test method name") else null }
            }
    }
}
