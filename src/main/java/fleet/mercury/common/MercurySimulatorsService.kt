package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.mercury.protocol.ConfirmationDialog
import fleet.mercury.protocol.RequestorId
import kotlinx.coroutines.flow.Flow

/** The backend's service that checks the simulators of the host. */
interface MercurySimulatorsService : LegacyEntity {
  /** The questions to [requestorId] about simulator runtimes that the selected Xcode cannot run. */
  fun getIncompatibleSimulatorRuntimesDialogFlow(requestorId: RequestorId): Flow<ConfirmationDialog>
}
