/*
 * Supplies the hardware step's full definition list by suspending on the service and returning
 * every definition it reports.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.protocol.avdmanager.AvdDefinition
import kotlinx.coroutines.CoroutineScope

internal class HardwareStepDefinitionDisplayAllDefinitionsClosure2x1(private val service: MercuryAvdManagerService) : suspend (CoroutineScope) -> List<AvdDefinition> {
  /**
   * The coroutine scope argument is not used.
   */
  override suspend fun invoke(coroutineScope: CoroutineScope): List<AvdDefinition> = service.getAvailableAvdDefinitions()
}
