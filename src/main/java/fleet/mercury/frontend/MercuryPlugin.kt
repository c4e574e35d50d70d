/*
 * Registers all of the Mercury frontend's contributions in one load pass over a ContributionScope.
 * It covers Swift language support: media types, editing handlers, indenter, formatter, parser,
 * highlighting, commenter, templates and completion. It also covers run tasks and destinations,
 * terminal processing, background workers, actions, notifications, goto providers and file tree
 * extenders. Most contributions are keyed by swiftId or by a run task TYPE, so registrations
 * sharing a key act together on the same files or tasks. The PluginScope given to load is
 * forwarded only to the contributions that are constructed with it.
 */
package fleet.mercury.frontend

import fleet.common.language.FileNameMatcher
import fleet.frontend.actions.actions
import fleet.frontend.actions.reportedActions
import fleet.frontend.code.completion.installCompletionPopupSpecifics
import fleet.frontend.code.formatter.api.installReformattingHandler
import fleet.frontend.code.formatter.api.registerFleetFrontendFormatter
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.commenter
import fleet.frontend.lang.frontendMarkup
import fleet.frontend.lang.indenter
import fleet.frontend.lang.nodeHighlighter
import fleet.frontend.lang.parser
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.frontend.language.registerMediaType
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.run.api.runOutputModifier
import fleet.frontend.run.api.runTaskFrontendPreprocessor
import fleet.frontend.run.api.runTasks
import fleet.frontend.run.api.runVisibilityModifier
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.frontend.settings.settings
import fleet.frontend.template.fileTemplates
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.frontend.avdmanager.avdManager
import fleet.mercury.frontend.compose.createComposePreview
import fleet.mercury.frontend.execution.MercuryRunTaskPreprocessor
import fleet.mercury.frontend.execution.MercuryXcodeInvalidBundleIdentifierTerminalMarkupProcessor
import fleet.mercury.frontend.execution.syncRunConfigurations
import fleet.mercury.frontend.fus.registerComposeResourcesEvents
import fleet.mercury.frontend.fus.registerMercuryProjectEvents
import fleet.mercury.frontend.highlighting.SwiftSemanticHighlightingMapper
import fleet.mercury.frontend.highlighting.swiftPlaceholderHighlighter
import fleet.mercury.frontend.kdoctor.kdoctor
import fleet.mercury.frontend.logcat.logcat
import fleet.mercury.frontend.schema.mercurySchema
import fleet.mercury.frontend.util.closeRunningSimulatorsUpdateInterceptors
import fleet.mercury.frontend.util.linkKotlinToXcodeAction
import fleet.mercury.frontend.util.mercuryFilesTreeExtenders
import fleet.mercury.frontend.util.MercuryLinkKotlinToXcodeGotoProviderFactory
import fleet.mercury.frontend.util.promptUserWhenRunDestinationBusy
import fleet.mercury.frontend.util.XcodeSelectDevelopmentTeamGotoProvider
import fleet.mercury.frontend.util.XcodeSelectProjectGotoProviderFactory
import fleet.mercury.frontend.util.xcodeSelectProjectAction
import fleet.mercury.frontend.util.XcodeSetBundleIdentifierGotoProviderFactory
import fleet.mercury.protocol.AndroidAppRunTask
import fleet.mercury.protocol.AndroidInstrumentedTestRunTask
import fleet.mercury.protocol.MercuryAppRunTask
import fleet.mercury.protocol.MercuryRunDestination
import fleet.mercury.protocol.MercuryTestRunTask
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeTestRunTask
import fleet.plugins.runDestination.frontend.api.runDestination
import fleet.plugins.teamcity.common.teamCityServiceResolvers

internal class MercuryPlugin : Plugin<Unit> {
  /**
   * Runs each registration once, in order, against the receiver scope. Six calls receive
   * pluginScope: syncRunConfigurations, the bundle identifier terminal processor,
   * createXcodeRuntimeSettings, XcodeSetBundleIdentifierGotoProviderFactory,
   * MercuryPluginLoadClosure21 and the scope-taking xcodeSelectProjectAction.
   */
  override fun ContributionScope.load(pluginScope: PluginScope) {
    createComposePreview()

    logcat()
    avdManager()
    kdoctor()

    syncRunConfigurations(pluginScope)

    // Files with the swift extension get SwiftMediaType under swiftId, with the Swift file icon
    // and the display name "Swift". The swiftId-keyed registrations below attach to this media
    // type.
    registerMediaType(FileNameMatcher.Extension("swift"), SwiftMediaType, swiftId, IconKeys.FileTypes.swift, "Swift", "swift")
    // Uses a Name matcher rather than an Extension matcher, so only files named exactly
    // ".swift-format" are treated as JSON.
    registerMediaType(FileNameMatcher.Name(".swift-format"), JsonMediaType)

    registerSwiftEnterHandlers()
    registerSwiftBackspaceHandlers()

    // From here on, each language feature is keyed by swiftId, which ties it to the media type
    // registered above.
    indenter(swiftId, SwiftIndenter())

    installReformattingHandler(SwiftFormatReformattingHandler, SwiftFormatReformattingHandler.IDENTIFIER)
    registerFleetFrontendFormatter(listOf(swiftId), true, SwiftFormatter)
    settings { mercurySettings() }

    // Workers are registered here and further down; each is handed its body, either as a closure
    // value or as an inline lambda.
    worker(MercuryPluginLoadClosure2)

    parser(swiftId, swiftParser)
    nodeHighlighter(swiftId, MercuryPluginLoadClosure3)
    semanticHighlightingMapper(swiftId, SwiftSemanticHighlightingMapper())
    frontendMarkup(swiftId, MercuryPluginLoadClosure4)

    commenter(swiftId, SwiftCommenter())
    swiftPlaceholderHighlighter()
    fileTemplates(swiftId, SwiftFileTemplateProvider)

    mercurySchema()

    // Unlike the other closures, this one is constructed with the ContributionScope itself.
    runTasks(MercuryPluginLoadClosure5(this))

    // Hide "Run" tabs for these run tasks.
    runVisibilityModifier(XcodeAppRunTask.TYPE, HideRunTabRunVisibilityModifier)
    runVisibilityModifier(XcodeTestRunTask.TYPE, HideRunTabRunVisibilityModifier)
    runVisibilityModifier(AndroidAppRunTask.TYPE, HideRunTabRunVisibilityModifier)
    runVisibilityModifier(AndroidInstrumentedTestRunTask.TYPE, HideRunTabRunVisibilityModifier)
    runVisibilityModifier(MercuryAppRunTask.TYPE, HideRunTabRunVisibilityModifier)
    runVisibilityModifier(MercuryTestRunTask.TYPE, HideRunTabRunVisibilityModifier)

    // Resolvers typed to MercuryProjectModelService are registered for the three test task types
    // only, with smart mode required.
    teamCityServiceResolvers<MercuryProjectModelService>(
      XcodeTestRunTask.TYPE,
      MercuryTestRunTask.TYPE,
      AndroidInstrumentedTestRunTask.TYPE,
      requiresSmartMode = true
    )
    // Soft wrap is disabled for the Xcode and Mercury app and test tasks; the Android task types
    // are not listed and keep the default.
    runOutputModifier(XcodeAppRunTask.TYPE, DisableSoftWrapRunOutputModifier)
    runOutputModifier(XcodeTestRunTask.TYPE, DisableSoftWrapRunOutputModifier)
    runOutputModifier(MercuryAppRunTask.TYPE, DisableSoftWrapRunOutputModifier)
    runOutputModifier(MercuryTestRunTask.TYPE, DisableSoftWrapRunOutputModifier)

    // Android destinations are registered with true and no extra closure. Xcode and Mercury
    // destinations are registered below with false plus MercuryPluginLoadClosure8x1. Every
    // destination in both loops shares MercuryRunTaskPreprocessor at order 0.
    for(destination in MercuryRunDestination.ANDROID_TYPES) {
      runDestination(destination, true)
      runTaskFrontendPreprocessor(destination, order = 0, MercuryRunTaskPreprocessor)
    }
    // The two type lists are concatenated so that one loop covers both families.
    for(destination in (MercuryRunDestination.XCODE_TYPES + MercuryRunDestination.MERCURY_TYPES)) {
      runDestination(destination, false, MercuryPluginLoadClosure8x1)
      runTaskFrontendPreprocessor(destination, order = 0, MercuryRunTaskPreprocessor)
    }

    terminalMarkupProcessor(MercuryPluginLoadClosure9)
    // Supplied as a factory lambda, so the bundle identifier processor is built with pluginScope
    // rather than passed as a ready value.
    terminalMarkupProcessor { MercuryXcodeInvalidBundleIdentifierTerminalMarkupProcessor(pluginScope) }

    registerSwiftNodeAspects()
    registerSwiftQuoteHandlers()
    registerSwiftTypingHandlers()
    registerMercuryProjectEvents()
    registerComposeResourcesEvents()

    // The lambda defers createXcodeRuntimeSettings until the worker runs, and captures
    // pluginScope.
    worker {
      createXcodeRuntimeSettings(pluginScope)
    }
    // Passed as a function reference rather than a closure object.
    worker(::promptUserWhenRunDestinationBusy)

    worker(MercuryPluginLoadClosure13)
    worker(MercuryPluginLoadClosure14)
    closeRunningSimulatorsUpdateInterceptors()
    worker(MercuryPluginLoadClosure15)
    // Contributed by class, so the scope creates the instance; the next line does the same with a
    // builder closure.
    new(XcodeToolchainTerminalPreprocessor::class)

    new(LanguageBreakpointSupport::class, builder = MercuryPluginLoadClosure16)
    installCompletionPopupSpecifics(swiftId, SwiftCompletionPopupSpecifics)

    worker(MercuryPluginLoadClosure17)

    actions(MercuryPluginLoadClosure18)
    // These two action values are built without pluginScope. xcodeSelectProjectAction is
    // registered again later through its overload that takes pluginScope.
    actions(
      linkKotlinToXcodeAction(),
      xcodeSelectProjectAction(),
    )
    reportedActions(MercuryPluginLoadClosure19)
    notificationCategory(mercuryCategory)
    mercurySharedExpandedMessageNotificationReporter()
    worker(body = MercuryPluginLoadClosure20())

    // Each goto factory is registered under its own ID constant. Only the bundle identifier
    // factory is constructed, with pluginScope; the others are passed as they are.
    gotoProviderFactory(MercuryLinkKotlinToXcodeGotoProviderFactory.ID, MercuryLinkKotlinToXcodeGotoProviderFactory)
    gotoProviderFactory(XcodeSelectProjectGotoProviderFactory.ID, XcodeSelectProjectGotoProviderFactory)
    gotoProviderFactory(XcodeSelectDevelopmentTeamGotoProvider.ID, XcodeSelectDevelopmentTeamGotoProvider)
    gotoProviderFactory(XcodeSetBundleIdentifierGotoProviderFactory.ID, XcodeSetBundleIdentifierGotoProviderFactory(pluginScope))
    worker(body = MercuryPluginLoadClosure21(pluginScope))
    actions(xcodeSelectProjectAction(pluginScope))

    mercuryFilesTreeExtenders()
  }

  /**
   * The companion object is the Plugin.Key, so every instance of this class reports the same key
   * value.
   */
  override val key: Plugin.Key<Unit> = Companion
  companion object : Plugin.Key<Unit>
}
