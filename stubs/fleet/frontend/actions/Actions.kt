// Stand-in for Fleet's action registration: the plug-in's actions and the ids of actions it reports.
package fleet.frontend.actions

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.model.Action
import noria.model.ActionId
import noria.model.ActionRegistrar

fun ContributionScope.actions(vararg actions: Action) {
  actions.forEach { contribute("action", it.id.id, it) }
}

fun ContributionScope.actions(body: ActionRegistrar.() -> Unit) {
  actions(*ActionRegistrar().apply(body).actions.toTypedArray())
}

fun ContributionScope.actions(scope: ContributionScope, body: ActionRegistrar.() -> Unit) = scope.actions(body)

fun ContributionScope.reportedActions(ids: () -> List<ActionId>) {
  contribute("reportedActions", ids().joinToString { it.id }, ids)
}
