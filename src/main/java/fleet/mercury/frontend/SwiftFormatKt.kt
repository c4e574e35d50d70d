/*
 * Registers the action that creates a .swift-format file, and does its work. The Swift service
 * builds configuration text from the first selected file, and the text is written as a new file in
 * the context directory. The file is then opened in the given window. A failed write shows an
 * error notification and skips opening the file, and an empty file list does nothing at all.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.api.RpcResult
import fleet.api.child
import fleet.api.message
import fleet.api.writeFile
import fleet.common.fs.fsService
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.notifications.createErrorNotification
import fleet.kernel.change
import fleet.mercury.common.FleetSwiftService
import fleet.rpc.client.durable
import noria.model.ActionId
import noria.model.ActionRegistrar

private const val CONFIG_FILE_NAME = ".swift-format"

fun ActionRegistrar.createSwiftFormatConfigFileAction() {
  action(
    id = ActionId("swift/format/create-config"),
    displayName = "Create Swift-Format Configuration File",
    callback = SwiftFormatCreateSwiftFormatConfigFileActionClosure,
  )
}

internal suspend fun createSwiftFormatConfig(
  fleetSwiftService: FleetSwiftService,
  files: List<FileAddress>,
  contextAddress: FileAddress,
  window: WindowEntity,
) {
  // With no files there is nothing to base the config on, so this returns without writing,
  // notifying or opening anything.
  val firstFile = files.firstOrNull() ?: return
  val config = fleetSwiftService.createSwiftFormatConfig(firstFile)
  val configFileAddress = contextAddress.child(CONFIG_FILE_NAME)

  val newContent = config.toByteArray()
  // A missing file system service becomes an IOError failure, so it takes the same Failure branch
  // as a failed write.
  when (val write = durable {
    fsService(configFileAddress)?.writeFile(configFileAddress.path, newContent, openMode = OpenMode.Create)
    ?: RpcResult.failure(IOError.Other("File system is not accessible"))
  }) {
    is RpcResult.Success -> {
      write.value
    }
    is RpcResult.Failure -> {
      // The notification is raised inside a kernel change. Returning right after it keeps
      // navigation from opening a file that was never written.
      change {
        createErrorNotification(this,
                                message(write.error),
                                "Failed to create '$CONFIG_FILE_NAME'")
      }
      return
    }
  }

  // Reached only after a successful write.
  navigate(configFileAddress, showOpts = ShowOpts(window = window))
}
