package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of an Android app module. */
@Serializable
@JvmInline
value class AndroidAppModuleName(val value: String) {
  companion object : SchemaCustomType
}
