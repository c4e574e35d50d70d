// Stand-in for Fleet's buttons: a bordered box with a text or an icon that runs a handler on click.
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.host.outlined
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.events.HandlerScope
import noria.ui.events.LocalActionContext

@Composable
fun NoriaContext.Button(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: HandlerScope.() -> Unit) {
  Box(buttonModifier(modifier, "[$text]", enabled, onClick).padding(horizontal = 10.dp, vertical = 4.dp)) {
    BasicText(text, style = TextStyle(color = theme.text.copy(alpha = if (enabled) 1f else 0.4f), fontSize = 13.sp))
  }
}

data class ButtonDecorations(val padding: Dp)

data class ButtonStyle(val decorations: ButtonDecorations)

fun ghostButtonStyle(): ButtonStyle = ButtonStyle(ButtonDecorations(4.dp))

@Composable
fun NoriaContext.PrimaryButton(text: String, enabled: Boolean = true, onClick: HandlerScope.() -> Unit) {
  Box(buttonModifier(Modifier, "[$text]", enabled, onClick).background(theme[ThemeKeys.linkTextDefault].copy(alpha = if (enabled) 1f else 0.4f))
        .padding(horizontal = 10.dp, vertical = 4.dp)) {
    BasicText(text, style = TextStyle(color = theme.background, fontSize = 13.sp))
  }
}

@Composable
fun NoriaContext.GhostButton(icon: ThemeKey<String>, onClick: HandlerScope.() -> Unit, modifier: Modifier = Modifier) {
  Box(buttonModifier(modifier, "[${icon.id}]", true, onClick), contentAlignment = Alignment.Center) {
    Icon(icon)
  }
}

@Composable
private fun NoriaContext.buttonModifier(modifier: Modifier, label: String, enabled: Boolean, onClick: HandlerScope.() -> Unit): Modifier {
  val actionContext = LocalActionContext.current
  val shape = RoundedCornerShape(4.dp)
  return modifier.outlined(label).background(theme.control, shape).border(1.dp, theme.border, shape)
    .clickable(enabled) { HandlerScope(actionContext).onClick() }
}
