package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a Kotlin Multiplatform module with tests. */
@Serializable
@JvmInline
value class MercuryTestModuleName(val value: String) {
  /**
   * The companion object makes this value class a SchemaCustomType.
   */
  companion object : SchemaCustomType
}
