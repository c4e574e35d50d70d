// Stand-in for Fleet's TeamCity test resolution: which service resolves the tests of which run task type.
package fleet.plugins.teamcity.common

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.run.TaskType

inline fun <reified T : Any> ContributionScope.teamCityServiceResolvers(vararg types: TaskType, requiresSmartMode: Boolean = false) {
  types.forEach { contribute("teamCityServiceResolver", "${it.id} -> ${T::class.simpleName}", T::class) }
}
