/*
 * Derived action-context key that finds the FleetSwiftService for the focused editor entity. It
 * looks up the weighted editor entity, then the single service bound to it.
 */
package fleet.mercury.frontend

import fleet.common.services.singleService
import fleet.frontend.actions.FleetDataKeys
import fleet.mercury.common.FleetSwiftService
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

object FleetSwiftServiceDataKey : DerivedDataKey<FleetSwiftService>() {
  override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>): List<ActionContext.Data<FleetSwiftService>> {
    // With no weighted editor entity, the key yields an empty list. Otherwise its focus depth and
    // score carry over unchanged to the service.
    val (editorEntity, focusDepth, score) = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
    // A null service lookup also yields an empty list.
    val swiftService = singleService(FleetSwiftService::class, editorEntity) ?: return emptyList()
    return listOf(ActionContext.Data(swiftService, focusDepth, score))
  }
}
