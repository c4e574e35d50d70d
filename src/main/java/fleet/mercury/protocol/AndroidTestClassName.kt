package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of an instrumented test class. */
@Serializable
@JvmInline
value class AndroidTestClassName(val value: String) {
  companion object : SchemaCustomType
}
