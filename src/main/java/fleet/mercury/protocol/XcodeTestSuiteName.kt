package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test suite (class) of an Xcode test target. */
@Serializable
@JvmInline
value class XcodeTestSuiteName(val value: String) {
  companion object : SchemaCustomType
}
