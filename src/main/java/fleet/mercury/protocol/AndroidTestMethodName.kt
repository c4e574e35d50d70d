package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test method of an instrumented test class. */
@Serializable
@JvmInline
value class AndroidTestMethodName(val value: String) {
  companion object : SchemaCustomType
}
