/*
 * Builds a display label for a toolchain description: its name, with a marker appended when its
 * properties are not marked supported.
 */
package fleet.mercury.frontend

import fleet.mercury.protocol.isSupported
import fleet.toolchain.protocol.ToolchainDescription

internal object MercuryCreateXcodeRuntimeSettingsRuntimeSettingDescriptorClosure2x4 : (ToolchainDescription) -> String {
    override fun invoke(runtimeDescriptor: ToolchainDescription): String {
        // For example, an unsupported "Xcode" gives "Xcode (UNSUPPORTED)".
        return if (!runtimeDescriptor.properties.isSupported) {
            "${runtimeDescriptor.name} (UNSUPPORTED)"
        }
        else {
            runtimeDescriptor.name
        }
    }
}
