package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** A regular expression of instrumented test names. */
@Serializable
@JvmInline
value class AndroidTestRegex(val value: String) {
  companion object : SchemaCustomType
}
