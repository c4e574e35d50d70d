package fleet.mercury.protocol.compose

import fleet.api.FileAddress
import kotlinx.serialization.Serializable

/** A @Preview function that the backend found in a file: the payload of its gutter widget. */
@Serializable
data class PreviewLocation(
  val modulePath: String,
  val gradleProjectId: String,
  val fileAddress: FileAddress,
  val fqName: String,
  val shortName: String,
  val platforms: PreviewPlatforms,
)

/** The platforms that a preview can be rendered on. */
@Serializable
@JvmInline
value class PreviewPlatforms(val platforms: Set<ComposePreviewRunningPlatform>) {
  /** The platforms to choose from, in the order of the platforms. */
  fun selection(): List<ComposePreviewRunningPlatform> = ComposePreviewRunningPlatform.entries.filter { it in platforms }
}
