// Stand-in for Fleet's run actions.
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class RunActionId(val id: ActionId) {
  Stop(ActionId("run.stop")),
}
