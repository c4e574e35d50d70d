// Stand-in for Fleet's alert dialogs: a dialog stays open until the user answers it (the host's `answer` command).
package fleet.frontend.layout

import kotlinx.coroutines.CompletableDeferred
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult
import noria.ui.core.DoNotAsk

class AlertDialog(val title: String, val message: String, val actions: List<AlertDialogAction>, val doNotAsk: DoNotAsk?) {
  val result = CompletableDeferred<AlertDialogResult>()
}

/** The open dialogs, oldest first, and what the host does when one opens. */
object AlertDialogs {
  val open = mutableListOf<AlertDialog>()
  var onOpen: (AlertDialog) -> Unit = {}
}

suspend fun showAlertDialog(title: String, message: String, windowEntity: WindowEntity, vararg actions: AlertDialogAction, extra: DoNotAsk? = null): AlertDialogResult {
  val dialog = AlertDialog(title, message, actions.toList(), extra)
  AlertDialogs.open += dialog
  AlertDialogs.onOpen(dialog)
  try {
    return dialog.result.await()
  } finally {
    AlertDialogs.open -= dialog
  }
}
