// Stand-in for noria's text inputs: a Compose BasicTextField over a state cell of text input data.
package noria.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.theme.components.Icon
import fleet.compose.theme.theme
import fleet.host.LocalOutline
import fleet.host.outlined
import noria.NoriaContext
import noria.StateCell
import noria.model.ThemeKey
import noria.model.components.TextInputData
import noria.state
import noria.ui.events.HandlerScope
import noria.ui.events.LocalActionContext

fun createTextInputData(text: String): TextInputData = TextInputData(text)

class TextInputModel(val state: StateCell<TextInputData>?, val onValueChange: (HandlerScope, String) -> Unit)

fun textInputModel(state: StateCell<TextInputData>? = null, onValueChange: (HandlerScope, String) -> Unit = { _, _ -> }): TextInputModel =
  TextInputModel(state, onValueChange)

@Composable
fun NoriaContext.textInput(model: TextInputModel, modifier: Modifier = Modifier, trailingIconThemeKey: ThemeKey<String>? = null, placeholderText: String = "") {
  val cell = model.state ?: state { createTextInputData("") }
  val actionContext = LocalActionContext.current
  val outline = LocalOutline.current
  val change = { text: String ->
    cell.value = createTextInputData(text)
    model.onValueChange(HandlerScope(actionContext), text)
  }
  BasicTextField(
    cell.value.text, change,
    modifier.outlined("{${cell.value.text}}").onFocusChanged { if (it.isFocused) outline.focusedInput = change }
      .background(theme.background).border(1.dp, theme.border).padding(horizontal = 6.dp, vertical = 4.dp),
    textStyle = TextStyle(color = theme.text, fontSize = 13.sp),
    singleLine = true,
    decorationBox = { field ->
      Row {
        Box(Modifier.weight(1f)) {
          if (cell.value.text.isEmpty()) BasicText(placeholderText, style = TextStyle(color = theme.border, fontSize = 13.sp))
          field()
        }
        trailingIconThemeKey?.let { Icon(it) }
      }
    },
  )
}
