package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of an app target of an Xcode project. */
@Serializable
@JvmInline
value class XcodeAppTargetName(val value: String) {
  companion object : SchemaCustomType
}
