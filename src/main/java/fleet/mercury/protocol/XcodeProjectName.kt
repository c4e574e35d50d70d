package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of an Xcode project of the project root. */
@Serializable
@JvmInline
value class XcodeProjectName(val value: String) {
  companion object : SchemaCustomType
}
