/*
 * Shows a warning banner with an icon and the text "This preview is not interactive", and fades it
 * almost out while the pointer hovers over it. A remembered interaction source feeds the hover
 * flag, and that flag drives the animated alpha applied to the banner.
 */
package fleet.mercury.frontend.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.icons.IconKeys

import noria.ui.withModifier

/**
 * The source is remembered so the same instance, and so the same hover tracking, survives
 * recompositions.
 */
internal val ComposePreviewTabInteractivityBannerClosure: @Composable BoxScope.() -> Unit = {
    val source = remember { MutableInteractionSource() }
    val userIsHovering: Boolean by source.noriaCollectIsHoveredAsState()
    Box(Modifier.hoverable(source)) {
      // A 200 ms tween with no delay moves the alpha between the two targets each time the hover
      // flag flips.
      val opacity: Float by animateFloatAsState(if (userIsHovering) {
                              // At 0.1 the banner stays faintly visible while most of what lies
                              // beneath shows through.
                              0.1f
                            }
                            else {
                              // Full opacity whenever the pointer is not over the box.
                              1.0f
                            },
                            tween(200, 0))
      withModifier(Modifier.alpha(opacity)) {
        WarningBanner({
                        // The 4 dp spacer below separates this 16 by 16 dp icon from the text.
                        Icon(IconKeys.warning, DpSize(16.dp, 16.dp))
                        Spacer(Modifier.width(4.dp))
                        UiText("This preview is not interactive",
                               paragraphStyle = NoriaParagraphStyle.multiline)
                      })
      }
    }
}
