// Stand-in for noria's alert dialogs: their buttons, the optional "Do not ask again" box, and the user's answer.
package noria.ui.core

enum class AlertDialogActionType { Confirm, Cancel }

sealed class AlertDialogAction(val type: AlertDialogActionType, val text: String) {
  class Cancel(text: String = "Cancel") : AlertDialogAction(AlertDialogActionType.Cancel, text)
  class Confirm(text: String, val dangerous: Boolean = false, val shouldFocus: Boolean = false) : AlertDialogAction(AlertDialogActionType.Confirm, text)
}

/** The button the user clicked, and whether the "Do not ask again" box was ticked. */
data class AlertDialogResult(val type: AlertDialogActionType, val doNotAsk: Boolean)

/** Shows the "Do not ask again" box, ticked at first when [initial]. */
class DoNotAsk(val initial: Boolean)
