package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test target of an Xcode project. */
@Serializable
@JvmInline
value class XcodeTestTargetName(val value: String) {
  companion object : SchemaCustomType
}
