package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** A pattern of Kotlin Multiplatform test names. */
@Serializable
@JvmInline
value class MercuryTestPatternName(val value: String) {
  /**
   * The companion object makes this value class a SchemaCustomType.
   */
  companion object : SchemaCustomType
}
