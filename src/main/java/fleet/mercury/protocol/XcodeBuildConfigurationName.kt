package fleet.mercury.protocol

import fleet.schema.common.SchemaCustomType
import kotlinx.serialization.Serializable

/** The name of a build configuration of an Xcode target. */
@Serializable
@JvmInline
value class XcodeBuildConfigurationName(val value: String) {
  companion object : SchemaCustomType
}
