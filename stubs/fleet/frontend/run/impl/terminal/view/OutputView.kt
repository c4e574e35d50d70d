// Stand-in for Fleet's output view: a toolbar with Clear above the output lines of an entity, in colour when the
// lines carry ANSI colour codes.
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.components.Button
import fleet.compose.theme.theme
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.LocalPluginScope
import fleet.host.outlined
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext

@Composable
fun NoriaContext.outputView(
  entityWithOutput: EntityWithOutput,
  id: String,
  showToolbar: (RunConfigEntity?, EntityWithOutput) -> Boolean,
  onClear: (PluginScope, EntityWithOutput, TerminalState) -> Unit,
) {
  val state = remember(id) { TerminalState(id) }
  val pluginScope = LocalPluginScope.current
  Column(Modifier.fillMaxSize()) {
    if (showToolbar(null, entityWithOutput)) {
      Button("Clear", Modifier.padding(4.dp)) { onClear(pluginScope, entityWithOutput, state) }
    }
    Column(Modifier.padding(4.dp).verticalScroll(rememberScrollState())) {
      for (line in entityWithOutput.outputLines) {
        val text = ansiText(line, theme.text)
        BasicText(text, Modifier.outlined(text.text), style = TextStyle(fontFamily = FontFamily.Monospace, fontSize = 12.sp), softWrap = false)
      }
    }
  }
}

/** The output of an entity without a toolbar action; the stand-in has no filter field. */
@Composable
fun NoriaContext.outputView(
  entityWithOutput: EntityWithOutput,
  focusOnShow: Boolean,
  withFilter: Boolean,
  showToolbar: (RunConfigEntity?, EntityWithOutput) -> Boolean,
) = outputView(entityWithOutput, entityWithOutput.toString(), showToolbar) { _, _, _ -> }

private val sgr = Regex("\u001B\\[([0-9;]*)m")

private val ansiColors = listOf(0xFF000000, 0xFFC62828, 0xFF2E7D32, 0xFFB26A00, 0xFF1565C0, 0xFF8E24AA, 0xFF00838F, 0xFFBDBDBD)
  .map(::Color)
private val brightColors = listOf(0xFF757575, 0xFFFF5252, 0xFF69F0AE, 0xFFFFD740, 0xFF448AFF, 0xFFE040FB, 0xFF18FFFF, 0xFFFFFFFF)
  .map(::Color)

/** The line with its ANSI colour codes (SGR 30-37, 90-97, 0) applied. */
private fun ansiText(line: String, default: Color): AnnotatedString = buildAnnotatedString {
  var color = default
  var at = 0
  for (match in sgr.findAll(line)) {
    withStyle(SpanStyle(color)) { append(line.substring(at, match.range.first)) }
    // Only foreground colours and the resets 0 and 39 are applied here, so other ANSI SGR codes
    // such as bold (1) or backgrounds (40-47) leave the colour unchanged; in ESC[31;1m, 31 sets
    // the colour and 1 keeps it. An empty code list, as in ESC[m, counts as 0, a reset, as the
    // ANSI standard has it.
    for (code in match.groupValues[1].split(';').mapNotNull { it.toIntOrNull() }.ifEmpty { listOf(0) }) {
      color = when (code) {
        in 30..37 -> ansiColors[code - 30]
        in 90..97 -> brightColors[code - 90]
        0, 39 -> default
        else -> color
      }
    }
    at = match.range.last + 1
  }
  withStyle(SpanStyle(color)) { append(line.substring(at)) }
}
