package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a Kotlin Multiplatform app module. */
@Serializable
@JvmInline
value class MercuryAppModuleName(val value: String) {
  companion object : SchemaCustomType
}
