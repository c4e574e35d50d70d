/*
 * Declares the Swift language ID, a project-level Swift version setting, the notification
 * category, file extensions, media types and lazily built Swift parser objects, plus three suspend
 * routines that react to kernel entities. createXcodeRuntimeSettings follows shared runtime
 * entities and registers an Xcode runtime settings extension while the project root is active.
 * reportUnsupported runs one change transaction. saveOnTabFocusChange runs a reactive query over
 * editor layouts and saves each document it yields.
 */
package fleet.mercury.frontend

import fleet.api.OpenMode
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.jetbrains.swift.parser.SwiftParserDefinition
import fleet.common.document.documentFileEntity
import fleet.common.fs.isActive
import fleet.common.project.overrideSharedProjectRootMetaEntity
import fleet.common.project.queryProjectRootMetaValues
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.document.saveFileInvokeHooks
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.notifications.NotificationCategory
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.queryAsFlow
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.map
import fleet.kernel.saga
import fleet.lang.intellij.common.MarkersIntellijParser
import fleet.mercury.common.xcodeRuntimesSettingKey
import fleet.mercury.protocol.xcodeRuntimeKind
import fleet.toolchain.common.api.SharedRuntimeEntity
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.frontend.api.createOrUpdateRuntimeSettingsExtensionEntity
import fleet.toolchain.frontend.api.toRuntimeDescriptionSelection
import fleet.toolchain.protocol.toJsonElement

val swiftId: LanguageId = LanguageId("swift")

/**
 * Stored per project, with "6" returned when the project has no value of its own.
 */
val swiftVersion: SettingsKey<String> = SettingsKey("swift.version", "6", location = SettingsLocation.PROJECT)

val mercuryCategory: NotificationCategory = NotificationCategory("mercury", "Mercury")

const val SwiftExtension: String = "swift"
const val KotlinExtension: String = "kt"

internal val SwiftMediaType: MediaType = MediaType("text", "swift")
internal val JsonMediaType: MediaType = MediaType("text", "json")

/**
 * Kotlin's lazy builds the value on first read, guarded by a lock by default, so later reads share
 * one instance.
 */
internal val swiftParserDefinition: SwiftParserDefinition by lazy(MercurySwiftParserDefinitionClosure2)

val swiftParser: MarkersIntellijParser by lazy(MercurySwiftParserClosure2)
/**
 * The block runs once for each SharedRuntimeEntity; entities of any other kind than
 * xcodeRuntimeKind return without doing anything.
 */
internal suspend fun createXcodeRuntimeSettings(pluginScope: PluginScope): Unit = launchOnEachEntity(entityType = SharedRuntimeEntity) { runtime ->
  if (runtime.kind == xcodeRuntimeKind) {
    val sharedProjectRootEntity = runtime.sharedProjectRootEntity
    val sharedProjectRootFileAddress = runtime.sharedProjectRootEntity.fileAddress
    // The descriptor reads the selection from the "intellij" / "xcode.dir" project root meta value
    // and writes it back under "xcode.dir" in a saga. A null description is passed on as null. The
    // write needs at least one configurator on the root, since first() throws on an empty
    // collection.
    val descriptor = RuntimeSettingDescriptor(
      detectionLabel = "Installation",
      sharedProjectRootEntity = sharedProjectRootEntity,
      runtimeKind = xcodeRuntimeKind,
      saveToEntity = { description -> pluginScope.saga(sharedProjectRootEntity) { overrideSharedProjectRootMetaEntity(sharedProjectRootEntity, "xcode.dir", description?.toJsonElement(), sharedProjectRootEntity.configurators.first()) } },
      selectedFromEntity = { queryProjectRootMetaValues(sharedProjectRootEntity.fileAddress, "intellij", "xcode.dir")?.toRuntimeDescriptionSelection() },
      missingRuntimeEntity = MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x3,
      detectionParams = MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x4,
      detect = MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x5(sharedProjectRootFileAddress),
      addRuntimeButtonTitle = "Add Xcode Installation…",
      settingKey = xcodeRuntimesSettingKey
    )
    // collect suspends for as long as the flow emits, so this coroutine stays alive with the
    // entity; false emissions do nothing.
    queryAsFlow { isActive(sharedProjectRootEntity) }.collect { active ->
      if (active) {
        change {
          // Runs on each emission of true, with the project root entity as owner.
          createOrUpdateRuntimeSettingsExtensionEntity("Xcode", sharedProjectRootEntity.fileAddress, listOf(descriptor), owner = sharedProjectRootEntity)
        }
      }
    }
  }
}

internal suspend fun reportUnsupported() {
  change(MercuryReportUnsupportedClosure2)
}

internal suspend fun saveOnTabFocusChange() {
  // Each editor layout passes two filters, is mapped to a document and filtered once more;
  // launchOnEach then starts a save for each document, skipping any that has no
  // documentFileEntity.
  each<EditorLayoutEntity>()
    .filter(MercurySaveOnTabFocusChangeClosure2)
    .filter(MercurySaveOnTabFocusChangeClosure3)
    .map(MercurySaveOnTabFocusChangeClosure4)
    .filter(MercurySaveOnTabFocusChangeClosure5)
    .launchOnEach { document ->
      document.documentFileEntity?.let { fileEntity ->
        saveFileInvokeHooks(document, fileEntity, OpenMode.Existing, false, true)
      }
    }
}
