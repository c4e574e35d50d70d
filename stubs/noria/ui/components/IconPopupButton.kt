// Stand-in for noria's icon popup buttons: an icon button that shows a popup below it.
package noria.ui.components

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.GhostButton
import noria.NoriaContext
import noria.model.ThemeKey
import noria.state

enum class PopupPlace { Right, Left, Top, Bottom }

enum class PopupDirection { TopToBottom, BottomToTop }

data class PopupPosition(val place: PopupPlace, val direction: PopupDirection)

@Composable
fun NoriaContext.iconPopupButton(icon: ThemeKey<String>, position: PopupPosition, style: ButtonStyle, onClick: @Composable NoriaContext.() -> Unit) {
  val shown = state { false }
  withCloseablePopup(shown, { onClick() }) {
    GhostButton(icon, { shown.value = true })
  }
}
