// Stand-in for Fleet's editors of a text: a document made from a text, opened at its location in an editor tab (view
// type "editor") that shows its lines with their numbers and a gutter.
package fleet.frontend.navigation

import andel.text.Text
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.new
import fleet.compose.theme.theme
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentLocation
import fleet.common.document.location
import fleet.frontend.layout.ShowOpts
import fleet.host.outlined
import fleet.kernel.SharedChangeScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.Serializable
import noria.NoriaContext

@Serializable
data class NavigationParams(val location: DocumentLocation, val title: String)

fun DocumentLocation.toNavigationParams(title: String): NavigationParams = NavigationParams(this, title)

fun SharedChangeScope.createDocument(text: Text, readOnly: Boolean): DocumentEntity =
  new(DocumentEntity::class) { this.text = text.charSequence().toString() }

private val editorViewTypeId = ViewTypeId<NavigationParams>("editor")

/** Opens the document of [params] in an editor tab with the title of [params]. */
suspend fun navigate(params: NavigationParams, opts: ShowOpts): ViewHandle<NavigationParams>? {
  Navigation.current.viewTypes.getOrPut(editorViewTypeId.id) {
    ViewTypeRegistration(editorViewTypeId, NavigationParams.serializer()) {
      Open { params ->
        View {
          header { displayName = params.title }
          Renderer {
            val document = Db.current.entities[params.location.documentEid] as? DocumentEntity
            TextEditorView(document?.text.orEmpty())
          }
        }
      }
    }
  }
  return navigate(editorViewTypeId, params, opts)
}

/** The lines of [text] with their numbers, and what [gutter] draws beside each line (1-based). */
@Composable
fun NoriaContext.TextEditorView(text: String, gutter: @Composable (line: Int) -> Unit = {}) {
  val style = TextStyle(color = theme.text, fontFamily = FontFamily.Monospace, fontSize = 12.sp)
  Column(Modifier.fillMaxSize().padding(4.dp).verticalScroll(rememberScrollState())) {
    text.lines().forEachIndexed { i, line ->
      Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(20.dp), contentAlignment = Alignment.Center) { gutter(i + 1) }
        BasicText("${i + 1}".padStart(3) + "  ", style = style.copy(color = Color.Gray))
        BasicText(line, Modifier.outlined(line), style = style, softWrap = false)
      }
    }
  }
}

/** Opens the file at [fileAddress] in an editor tab. */
suspend fun navigate(fileAddress: fleet.api.FileAddress, showOpts: ShowOpts): ViewHandle<NavigationParams>? {
  val document = fleet.kernel.change {
    new(DocumentEntity::class) {
      text = java.io.File(fileAddress.path.joinToString()).readText()
      file = new(fleet.common.document.FileEntity::class) { this.fileAddress = fileAddress }
    }
  }
  return navigate(document.location().toNavigationParams(fileAddress.path.name), showOpts)
}
