package fleet.mercury.common

import andel.text.TextRange
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.workspace.document.VersionedOperation
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.FleetSwiftApi

/** The backend's Swift service of a project root: swift-format and the Swift IDE report. */
interface FleetSwiftService : ServiceEntity<FleetSwiftApi> {
  suspend fun createSwiftFormatConfig(file: FileAddress): String = api.createSwiftFormatConfig(file)

  suspend fun formatWithSwiftFormat(location: FileDescriptor, ranges: List<TextRange>): VersionedOperation? =
    api.formatWithSwiftFormat(location, ranges)

  suspend fun runSwiftIDEReport(file: FileAddress): String? = api.runSwiftIDEReport(file)
}
