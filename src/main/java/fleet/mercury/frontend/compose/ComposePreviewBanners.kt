package fleet.mercury.frontend.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.LocalTheme
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.icons.IconKeys
import noria.model.ThemeKey

/** A row of items across the view, wrapped onto more rows when they do not fit. */
@Composable
internal fun Banner(
  border: ThemeKey<Color>,
  fill: ThemeKey<Color>,
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
  content: @Composable FlowRowScope.() -> Unit,
) {
  BorderWithoutSides(border, fill, modifier, ComposePreviewBannersBannerClosure1x1(horizontalArrangement, content))
}

/** The full width of the view in the fill colour, with the border above and below it, not at its sides. */
@Composable
internal fun BorderWithoutSides(border: ThemeKey<Color>, fill: ThemeKey<Color>, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
  val theme = LocalTheme.current
  Box(
    modifier.fillMaxWidth().background(theme[fill]).drawBehind {
      drawLine(theme[border], Offset.Zero, Offset(size.width, 0f))
      drawLine(theme[border], Offset(0f, size.height - 1), Offset(size.width, size.height - 1))
    },
    content = ComposePreviewBannersBorderWithoutSidesClosure1x1(content),
  )
}

@Composable
internal fun WarningBanner(content: @Composable FlowRowScope.() -> Unit) {
  Banner(BannerType.Warning.border, BannerType.Warning.fill, content = content)
}

/** The failure of a step of the preview, then [extra], "Details", which opens the build output, and "Reload". */
@Composable
internal fun ProcessFailureBanner(text: String, extra: @Composable FlowRowScope.() -> Unit = ComposePreviewBannersProcessFailureBannerClosure) {
  val scope = rememberCoroutineScope()
  ProcessFailureBannerTextOnly(text) {
    extra()
    ComposePreviewBannersProcessFailureBannerClosure2x1(this)
    ComposePreviewBannersProcessFailureBannerClosure2x2(scope)(this)
  }
}

@Composable
internal fun ProcessFailureBannerTextOnly(text: String, extra: @Composable FlowRowScope.() -> Unit = ComposePreviewBannersProcessFailureBannerTextOnlyClosure) {
  WarningBanner {
    Icon(IconKeys.warning, DpSize(16.dp, 16.dp))
    UiText(text, paragraphStyle = NoriaParagraphStyle.multiline)
    extra()
  }
}

/** The error details of an Android preview over it, with a button that closes them. */
@Composable
internal fun PreviewErrorDetailsView(details: String, onClose: () -> Unit) {
  Column(Modifier.fillMaxSize().background(LocalTheme.current.background).padding(16.dp), Arrangement.spacedBy(4.dp)) {
    Button("Close") { onClose() }
    details.lines().forEach { UiText(it) }
  }
}
