package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test method of an Xcode test suite. */
@Serializable
@JvmInline
value class XcodeTestMethodName(val value: String) {
  companion object : SchemaCustomType
}
