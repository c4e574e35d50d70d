package fleet.mercury.protocol

import fleet.api.FileAddress
import kotlinx.coroutines.channels.SendChannel

/** A dialog that the backend asks a frontend to show. */
sealed interface MercuryDialog {
  val title: String
  val message: String
  val confirmation: String
}

/** A question with Cancel and [confirmation]; whether the user confirmed goes to [result]. The settings of the
 *  project at [fileAddress] may answer it. */
class ConfirmationDialog(
  override val title: String,
  override val message: String,
  override val confirmation: String,
  val fileAddress: FileAddress?,
  val result: SendChannel<Boolean>,
) : MercuryDialog

/** A message with one button; [sync] hears when the user closed it. */
class MessageDialog(
  override val title: String,
  override val message: String,
  override val confirmation: String,
  val sync: SendChannel<Unit>,
) : MercuryDialog
