package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** A package whose instrumented tests run. */
@Serializable
@JvmInline
value class AndroidTestPackageName(val value: String) {
  companion object : SchemaCustomType
}
