/*
 * Renders a "Reload" link. A click launches a coroutine in the caller's scope that adds one to
 * updateCount on the singleton ComposePreviewRenderingEntity, inside change and shared blocks.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.singleton
import fleet.kernel.change
import fleet.kernel.shared
import fleet.mercury.common.compose.ComposePreviewRenderingEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.ui.text.Link

internal fun ComposePreviewBannersProcessFailureBannerClosure2x2(scope: CoroutineScope): (@Composable NoriaContext.() -> Unit) = {
    Link("Reload", onClick = {
      scope.launch {
        // Each click launches its own coroutine and does not wait for it, so rapid clicks add one
        // each.
        change {
          shared {
            val entity = singleton(ComposePreviewRenderingEntity::class)

            entity.updateCount += 1
          }
        }
      }
    })
}
