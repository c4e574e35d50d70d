package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** A pattern of Xcode test names. */
@Serializable
@JvmInline
value class XcodeTestPatternName(val value: String) {
  companion object : SchemaCustomType
}
