/*
 * Generic factory for derived keys that map the focused editor entity to the single service of a
 * given type. It keeps the entity's focus depth and score.
 */
package fleet.mercury.frontend

import fleet.common.services.singleService
import fleet.common.topology.ServiceEntity
import fleet.frontend.actions.FleetDataKeys
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

/**
 * Because T is reified, `T::class` is available at each call site, so one body works for any
 * ServiceEntity subtype.
 */
private inline fun <reified T : ServiceEntity<*>> serviceDerivedDataKey(): DerivedDataKey<T> =
  object : DerivedDataKey<T>() {
    override fun getAllWeighted(
      map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>
    ): List<ActionContext.Data<T>> {
      val (entity, depth, score) = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
      val service = singleService(T::class, entity) ?: return emptyList()
      return listOf(ActionContext.Data(service, depth, score))
    }
  }
