// Stand-in for Fleet's run destinations on the frontend: a task type whose runs go to a destination that the user
// picks, whether several may be picked, and the text of an action offered below the destinations.
package fleet.plugins.runDestination.frontend.api

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.run.TaskType

class RunDestinationRegistration(val type: TaskType, val multiple: Boolean, val installAction: (() -> String)?)

fun ContributionScope.runDestination(type: TaskType, multiple: Boolean, installAction: (() -> String)? = null) {
  contribute("runDestination", type, RunDestinationRegistration(type, multiple, installAction))
}
