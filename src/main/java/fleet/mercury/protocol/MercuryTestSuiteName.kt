package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test suite (class) of a Kotlin Multiplatform module. */
@Serializable
@JvmInline
value class MercuryTestSuiteName(val value: String) {
  companion object : SchemaCustomType
}
