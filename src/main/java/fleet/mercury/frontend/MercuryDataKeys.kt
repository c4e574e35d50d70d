/*
 * Holds Mercury's action-context keys. One unique key carries the target Xcode project address.
 * Two derived keys resolve services from the focused editor entity. Each derived key returns at
 * most one entry and reuses the editor entity's focus depth and score, so its ranking follows the
 * editor's.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.common.services.singleService
import fleet.frontend.actions.FleetDataKeys
import fleet.mercury.common.FleetSwiftService
import fleet.mercury.common.MercuryBuildService
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey
import noria.model.UniqueDataKey

object MercuryDataKeys {
  /**
   * Identified by the string id given here. Any place that provides or reads the target project
   * must use this same key object.
   */
  val targetXcodeProject: UniqueDataKey<FileAddress> = UniqueDataKey("mercury.frontend/target-xcode-project")

  /**
   * Resolves FleetSwiftService the same way FleetSwiftServiceDataKey does: an empty list if there
   * is no weighted editor entity or no single service.
   */
  val fleetSwiftService: DerivedDataKey<FleetSwiftService> = object : DerivedDataKey<FleetSwiftService>() {
    override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>): List<ActionContext.Data<FleetSwiftService>> {
      val (editorEntity, focusDepth, score) = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
      val swiftService = singleService(FleetSwiftService::class, editorEntity) ?: return emptyList()
      return listOf(ActionContext.Data<FleetSwiftService>(swiftService, focusDepth, score))
    }
  }

  /**
   * Same lookup pattern as above, applied to MercuryBuildService. An absent editor entity or
   * service gives an empty list.
   */
  val mercuryBuildService: DerivedDataKey<MercuryBuildService> = object : DerivedDataKey<MercuryBuildService>() {
    override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>): List<ActionContext.Data<MercuryBuildService>> {
      val (editorEntity, focusDepth, score) = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
      val buildService = singleService(MercuryBuildService::class, editorEntity) ?: return emptyList()
      return listOf(ActionContext.Data(buildService, focusDepth, score))
    }
  }
}
