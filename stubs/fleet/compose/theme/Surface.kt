// Stand-in for Fleet's surfaces: border lines drawn on chosen edges of an element.
package fleet.compose.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import java.util.EnumSet

enum class Edge { Bottom, End }

fun Modifier.surface(width: Dp, color: Color, borders: EnumSet<Edge>): Modifier = drawBehind {
  val stroke = width.toPx()
  if (Edge.Bottom in borders) drawLine(color, Offset(0f, size.height), Offset(size.width, size.height), stroke)
  if (Edge.End in borders) drawLine(color, Offset(size.width, 0f), Offset(size.width, size.height), stroke)
}
