package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.frontend.terminal.TerminalPreprocessor
import fleet.mercury.common.queryProjectRootXcodeRuntimeDescriptor

/** Gives a terminal that starts in a project the toolchain of the Xcode selected for it, as `xcode-select` would. */
interface XcodeToolchainTerminalPreprocessor : TerminalPreprocessor {
  override fun preprocess(workingDirectory: FileAddress, environment: Map<String, String>): Map<String, String> {
    val xcode = queryProjectRootXcodeRuntimeDescriptor(workingDirectory) ?: return environment
    return environment + ("DEVELOPER_DIR" to "${xcode.fileAddress.path.joinToString()}/Contents/Developer")
  }
}
