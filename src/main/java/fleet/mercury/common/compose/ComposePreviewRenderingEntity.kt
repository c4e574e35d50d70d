package fleet.mercury.common.compose

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.FileAddress
import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.queryAsFlow
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import fleet.mercury.protocol.compose.PreviewProgressState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The backend's preview renderer, shared with the frontend: the frontend sets what to render and at which size, and
 * counts [updateCount] up to render again; the backend publishes its progress and its build output.
 */
interface ComposePreviewRenderingEntity : LegacyEntity {
  var targetInfo: ComposePreviewTargetInfo?
  var updateCount: Long
  var imageDimensions: ImageDimensions?
  var progressState: PreviewProgressState?
  var buildOutput: EntityWithOutput?
}

/** A request to show the preview tab. */
interface ComposePreviewTabOpenRequest : LegacyEntity

data class ComposePreviewTargetInfo(
  val modulePath: String,
  val gradleProjectId: String,
  val platform: ComposePreviewRunningPlatform,
  val filePath: FileAddress?,
  val fqName: String?,
)

/** The size of the preview in dp, and the pixels per dp that it is rendered with. */
data class ImageDimensions(val width: Int, val height: Int, val scale: Double)

/** Each new progress of the preview renderer. */
fun subscribeToUpdates(): Flow<PreviewProgressState> =
  queryAsFlow { singletonOrNull(ComposePreviewRenderingEntity::class)?.progressState }.filterNotNull()
