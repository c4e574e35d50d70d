package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a test method of a Kotlin Multiplatform test suite. */
@Serializable
@JvmInline
value class MercuryTestMethodName(val value: String) {
  /**
   * The companion object makes this value class a SchemaCustomType.
   */
  companion object : SchemaCustomType
}
