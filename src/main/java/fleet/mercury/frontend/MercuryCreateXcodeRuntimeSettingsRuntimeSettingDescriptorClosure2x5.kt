/*
 * Turns a chosen file address into an Xcode runtime description and records it in the host
 * settings. It finds the file system service for the shared project root, normalizes the path, and
 * builds one description using that host's id and OS. It warns when the runtime is unsupported,
 * then appends the normalized path and name to the runtimes setting.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.common.fs.fsService
import fleet.frontend.settings.appendInHostSettings
import fleet.mercury.common.XcodeRuntime
import fleet.mercury.common.toRuntimeDescriptions
import fleet.mercury.common.xcodeRuntimesSettingKey
import fleet.mercury.protocol.isSupported
import fleet.mercury.protocol.normalizeXcodePath
import fleet.toolchain.protocol.ToolchainDescription
import fleet.util.singleOrNullOrThrow

internal class MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x5(private val sharedProjectRootFileAddress: FileAddress) : suspend (FileAddress) -> ToolchainDescription? {
    override suspend fun invoke(fileAddress: FileAddress): ToolchainDescription? {
        // With no file system service for the project root, it returns null and stores nothing.
        val fs = fsService(sharedProjectRootFileAddress) ?: return null
        val path = normalizeXcodePath(fileAddress.path).joinToString()
        // A null description also ends the call before anything is stored.
        val xcodeRuntimeDescriptor = listOf(XcodeRuntime(path, null)).toRuntimeDescriptions(fs.servingHost.hostId,
                                                                                            fs.os).singleOrNullOrThrow() ?: return null
        // An unsupported runtime is still stored and returned; the warning does not stop it.
        if (!xcodeRuntimeDescriptor.properties.isSupported) {
            reportUnsupported()
        }
        // An empty name is stored as null
        appendInHostSettings(xcodeRuntimesSettingKey, fs, xcodeRuntimeDescriptor.let { descriptor ->
            XcodeRuntime(path, descriptor.name.takeIf { it.isNotEmpty() })
        })
        return xcodeRuntimeDescriptor
    }
}
