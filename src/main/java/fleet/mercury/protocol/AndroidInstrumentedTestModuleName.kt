package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of an Android module with instrumented tests. */
@Serializable
@JvmInline
value class AndroidInstrumentedTestModuleName(val value: String) {
  companion object : SchemaCustomType
}
