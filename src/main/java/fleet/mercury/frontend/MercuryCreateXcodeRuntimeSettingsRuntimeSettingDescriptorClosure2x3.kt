/*
 * Maps a toolchain description to the protocol path of its file address, keeping no state.
 */
package fleet.mercury.frontend

import fleet.api.ProtocolPath
import fleet.toolchain.protocol.ToolchainDescription

internal object MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x3 : (ToolchainDescription) -> ProtocolPath {
    override fun invoke(runtimeDescriptor: ToolchainDescription): ProtocolPath {
        return runtimeDescriptor.fileAddress.path
    }
}
