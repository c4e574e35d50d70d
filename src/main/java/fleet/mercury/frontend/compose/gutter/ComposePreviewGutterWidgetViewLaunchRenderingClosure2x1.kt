/*
 * Inside a shared change, points the rendering entity at the widget's target for the chosen
 * platform. It then creates a tab-open request and bumps the entity's update count.
 */
package fleet.mercury.frontend.compose.gutter

import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.shared
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ComposePreviewTabOpenRequest
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform

internal class ComposePreviewGutterWidgetViewLaunchRenderingClosure2x1(
  val renderingEntity: ComposePreviewRenderingEntity,
  val widget: ComposePreviewGutterWidget,
  val platform: ComposePreviewRunningPlatform,
) : Function1<ChangeScope, Long> {
  /**
   * The Long comes from the block's last expression; for example, updateCount 4 becomes 5 and the
   * call yields 4.
   */
  override fun invoke(change: ChangeScope): Long = change.shared {
    renderingEntity.targetInfo = widget.info.toTargetInfo(platform)
    new(ComposePreviewTabOpenRequest::class)
    // Returns the count before the increment
    renderingEntity.updateCount++
  }
}
