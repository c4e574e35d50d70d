/*
 * Describes the run task entries for Xcode, Android and Mercury targets as serializable data
 * classes, and registers completion and data analysis for the name types their fields use.
 * mercurySchema is the entry a ContributionScope calls. It registers completion providers first,
 * then analyzers, and both are keyed on protocol name types, so a field gets editor support only
 * through its declared type. The data classes hold no state and are linked only by nesting, as
 * with a build target inside an Xcode task.
 */
package fleet.mercury.frontend.schema

import fleet.kernel.plugins.ContributionScope
import fleet.mercury.protocol.AndroidAppModuleName
import fleet.mercury.protocol.AndroidInstrumentedTestModuleName
import fleet.mercury.protocol.AndroidTestClassName
import fleet.mercury.protocol.AndroidTestMethodName
import fleet.mercury.protocol.AndroidTestPackageName
import fleet.mercury.protocol.AndroidTestRegex
import fleet.mercury.protocol.MercuryAppModuleName
import fleet.mercury.protocol.MercuryTestMethodName
import fleet.mercury.protocol.MercuryTestModuleName
import fleet.mercury.protocol.MercuryTestPatternName
import fleet.mercury.protocol.MercuryTestSuiteName
import fleet.mercury.protocol.XcodeAppTargetName
import fleet.mercury.protocol.XcodeBuildConfigurationName
import fleet.mercury.protocol.XcodeProjectName
import fleet.mercury.protocol.XcodeTestMethodName
import fleet.mercury.protocol.XcodeTestPatternName
import fleet.mercury.protocol.XcodeTestSuiteName
import fleet.mercury.protocol.XcodeTestTargetName
import fleet.schema.common.schemaDataAnalyzer
import fleet.schema.frontend.schemaCompletion
import kotlinx.serialization.Serializable

// The run.json entries of the run task types: their fields are typed with the names that completion and
// validation are registered on.
object MercurySchema {
    /**
     * Pairs a project with an app target. The test variant below differs only in the target's
     * type, which is what lets the App and Test target completers be chosen separately.
     */
    @Serializable
    data class XcodeAppBuildTarget(val project: XcodeProjectName, val target: XcodeAppTargetName)

    @Serializable
    data class XcodeTestBuildTarget(val project: XcodeProjectName, val target: XcodeTestTargetName)

    /**
     * buildConfiguration defaults to null, so kotlinx.serialization treats it as optional and an
     * entry may give only buildTarget.
     */
    @Serializable
    data class ConfigXcodeAppRunTask(
        val buildTarget: XcodeAppBuildTarget,
        val buildConfiguration: XcodeBuildConfigurationName? = null,
    )

    /**
     * Only buildTarget is required. The configuration and every test selector default to null and
     * may be left out of the entry.
     */
    @Serializable
    data class ConfigXcodeTestRunTask(
        val buildTarget: XcodeTestBuildTarget,
        val buildConfiguration: XcodeBuildConfigurationName? = null,
        val testSuite: XcodeTestSuiteName? = null,
        val testMethod: XcodeTestMethodName? = null,
        val testPattern: XcodeTestPatternName? = null,
    )

    /**
     * The module field is the whole entry, and its type selects the Android app module completer
     * and analyzer.
     */
    @Serializable
    data class ConfigAndroidAppRunTask(val module: AndroidAppModuleName)

    /**
     * All test filters are optional. The testPackage and testRegex types get analyzers but no
     * completion provider in this file.
     */
    @Serializable
    data class ConfigAndroidInstrumentedTestRunTask(
        val module: AndroidInstrumentedTestModuleName,
        val testClass: AndroidTestClassName? = null,
        val testMethod: AndroidTestMethodName? = null,
        val testPackage: AndroidTestPackageName? = null,
        val testRegex: AndroidTestRegex? = null,
    )

    @Serializable
    data class ConfigMercuryAppRunTask(val module: MercuryAppModuleName)

    /**
     * Follows the Xcode test task but has no build configuration: a required module plus optional
     * suite, method and pattern selectors.
     */
    @Serializable
    data class ConfigMercuryTestRunTask(
        val module: MercuryTestModuleName,
        val testSuite: MercuryTestSuiteName? = null,
        val testMethod: MercuryTestMethodName? = null,
        val testPattern: MercuryTestPatternName? = null,
    )
}

/**
 * Runs completion registration before analyzer registration, and both calls act on the same scope.
 */
fun ContributionScope.mercurySchema() {
    mercurySchemaCompletion()
    mercurySchemaDataAnalyzer()
}

/**
 * Each call maps a name type to a completer, and the lambdas only return objects. The pattern,
 * package and regex types get no entry here.
 */
private fun ContributionScope.mercurySchemaCompletion(): Unit {
    schemaCompletion(XcodeProjectName) { XcodeSchemaCompleter.XcodeProjectName }
    schemaCompletion(XcodeAppTargetName) { XcodeSchemaCompleter.XcodeTargetName.App }
    schemaCompletion(XcodeTestTargetName) { XcodeSchemaCompleter.XcodeTargetName.Test }
    schemaCompletion(XcodeTestSuiteName) { XcodeSchemaCompleter.XcodeTestSuiteName }
    schemaCompletion(XcodeTestMethodName) { XcodeSchemaCompleter.XcodeTestName }
    schemaCompletion(XcodeBuildConfigurationName) { XcodeSchemaCompleter.XcodeBuildConfigurationName }
    schemaCompletion(AndroidAppModuleName) { AndroidSchemaCompleter.AppModuleName }
    schemaCompletion(AndroidInstrumentedTestModuleName) { AndroidSchemaCompleter.InstrumentedTestModuleName }
    schemaCompletion(AndroidTestClassName, MercurySchemaMercurySchemaCompletionClosure9)
    schemaCompletion(AndroidTestMethodName) { AndroidSchemaCompleter.TestMethodName }
    schemaCompletion(MercuryAppModuleName) { MercurySchemaCompleter.MercuryAppModuleName }
    schemaCompletion(MercuryTestModuleName) { MercurySchemaCompleter.MercuryTestModuleName }
    schemaCompletion(MercuryTestSuiteName) { MercurySchemaCompleter.MercuryTestSuiteName }
    schemaCompletion(MercuryTestMethodName) { MercurySchemaCompleter.MercuryTestMethodName }
}

/**
 * Registers analyzers in Xcode, Android and Mercury groups. Every name type used by the schema
 * classes, including the pattern, regex and package types, gets at least one analyzer.
 */
private fun ContributionScope.mercurySchemaDataAnalyzer(): Unit {
    schemaDataAnalyzer(XcodeProjectName, MercurySchemaMercurySchemaDataAnalyzerClosure)
    schemaDataAnalyzer(XcodeAppTargetName, MercurySchemaMercurySchemaDataAnalyzerClosure2)
    schemaDataAnalyzer(XcodeTestTargetName, MercurySchemaMercurySchemaDataAnalyzerClosure3)
    schemaDataAnalyzer(XcodeBuildConfigurationName, MercurySchemaMercurySchemaDataAnalyzerClosure4)
    // XcodeTestSuiteName is registered with two different closures. The same pairing repeats for
    // Xcode test method names, Android test class and method names, and Mercury suite and method
    // names.
    schemaDataAnalyzer(XcodeTestSuiteName, MercurySchemaMercurySchemaDataAnalyzerClosure5)
    schemaDataAnalyzer(XcodeTestSuiteName, MercurySchemaMercurySchemaDataAnalyzerClosure6)
    schemaDataAnalyzer(XcodeTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure7)
    schemaDataAnalyzer(XcodeTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure8)
    schemaDataAnalyzer(XcodeTestPatternName, MercurySchemaMercurySchemaDataAnalyzerClosure9)

    schemaDataAnalyzer(AndroidAppModuleName, MercurySchemaMercurySchemaDataAnalyzerClosure10)
    schemaDataAnalyzer(AndroidInstrumentedTestModuleName, MercurySchemaMercurySchemaDataAnalyzerClosure11)
    schemaDataAnalyzer(AndroidTestClassName, MercurySchemaMercurySchemaDataAnalyzerClosure12)
    schemaDataAnalyzer(AndroidTestClassName, MercurySchemaMercurySchemaDataAnalyzerClosure13)
    schemaDataAnalyzer(AndroidTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure14)
    schemaDataAnalyzer(AndroidTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure15)
    schemaDataAnalyzer(AndroidTestRegex, MercurySchemaMercurySchemaDataAnalyzerClosure16)
    schemaDataAnalyzer(AndroidTestPackageName, MercurySchemaMercurySchemaDataAnalyzerClosure17)

    schemaDataAnalyzer(MercuryAppModuleName, MercurySchemaMercurySchemaDataAnalyzerClosure18)
    schemaDataAnalyzer(MercuryTestModuleName, MercurySchemaMercurySchemaDataAnalyzerClosure19)
    schemaDataAnalyzer(MercuryTestSuiteName, MercurySchemaMercurySchemaDataAnalyzerClosure20)
    schemaDataAnalyzer(MercuryTestSuiteName, MercurySchemaMercurySchemaDataAnalyzerClosure21)
    schemaDataAnalyzer(MercuryTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure22)
    schemaDataAnalyzer(MercuryTestMethodName, MercurySchemaMercurySchemaDataAnalyzerClosure23)
    schemaDataAnalyzer(MercuryTestPatternName, MercurySchemaMercurySchemaDataAnalyzerClosure24)
}
