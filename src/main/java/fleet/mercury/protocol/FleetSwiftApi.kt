package fleet.mercury.protocol

import andel.text.TextRange
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.workspace.document.VersionedOperation
import fleet.rpc.RemoteApi

/** The backend's side of the Swift service. */
interface FleetSwiftApi : RemoteApi<Unit> {
  /** The swift-format configuration that fits [file]. */
  suspend fun createSwiftFormatConfig(file: FileAddress): String

  /** The edit that swift-format makes to the lines of [ranges] of the document at [location]; null when it fails. */
  suspend fun formatWithSwiftFormat(location: FileDescriptor, ranges: List<TextRange>): VersionedOperation?

  /** The Swift IDE report on [file]; null when there is none. */
  suspend fun runSwiftIDEReport(file: FileAddress): String?
}
