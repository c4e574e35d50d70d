/*
 * Turns the Xcode folders listed in settings into toolchain descriptions by reading each folder's
 * version.plist, and finds the Xcode selected for the project root that contains a file.
 */
package fleet.mercury.common

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.isAncestorOf
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.project.queryProjectRootMetaValues
import fleet.common.settings.SettingsKey
import fleet.mercury.protocol.XCODE_VERSION_PROPERTY
import fleet.toolchain.frontend.api.toRuntimeDescriptionSelection
import fleet.toolchain.protocol.ToolchainDescription
import kotlinx.serialization.Serializable
import java.io.File

/**
 * A user-listed Xcode folder; when name is null, the description falls back to "Xcode <version>".
 */
@Serializable
data class XcodeRuntime(val path: String, val name: String?)

val xcodeRuntimesSettingKey: SettingsKey<List<XcodeRuntime>> = SettingsKey("xcode.runtimes", emptyList())

/**
 * Captures the text of the string element right after the CFBundleShortVersionString key, with any
 * whitespace allowed between them.
 */
private val BUNDLE_VERSION = Regex("<key>CFBundleShortVersionString</key>\\s*<string>([^<]+)</string>")

// The version of the Xcode installation at [path], from its `Contents/version.plist`.
private fun readXcodeVersion(path: String): String? =
  File(path, "Contents/version.plist").takeIf { it.isFile }?.readText()?.let { BUNDLE_VERSION.find(it)?.groupValues?.get(1) }

// The installations among the runtimes: a folder without a version is none.
fun List<XcodeRuntime>.toRuntimeDescriptions(hostId: HostId, os: Os): List<ToolchainDescription> = mapNotNull { runtime ->
  val version = readXcodeVersion(runtime.path) ?: return@mapNotNull null
  // For example, a runtime with a null name and version 15.2 becomes "Xcode 15.2", and the version
  // is also stored under XCODE_VERSION_PROPERTY.
  ToolchainDescription(
    name = runtime.name ?: "Xcode $version",
    fileAddress = FileAddress(hostId, runtime.path),
    properties = mapOf(XCODE_VERSION_PROPERTY to version),
  )
}

// The Xcode installation selected for the project root that holds [fileAddress].
fun queryProjectRootXcodeRuntimeDescriptor(fileAddress: FileAddress?): ToolchainDescription? {
  // With a null fileAddress, every root is filtered out and null is returned; among nested roots,
  // the deepest one by path segment count wins.
  val root = SharedProjectRootEntity.all().filter { fileAddress != null && it.fileAddress.isAncestorOf(fileAddress) }
               .maxByOrNull { it.fileAddress.path.segments.size } ?: return null
  return queryProjectRootMetaValues(root.fileAddress, "intellij", "xcode.dir")?.toRuntimeDescriptionSelection()?.description
}
