/*
 * Shortcut from an entity with output to the run task request behind it.
 */
package fleet.mercury.frontend.util

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity

/**
 * Null unless the receiver is a RunNodeEntity.
 */
inline val EntityWithOutput.runTaskRequestEntity: RunTaskRequestEntity?
  get() = (this as? RunNodeEntity)?.requestEntity()
