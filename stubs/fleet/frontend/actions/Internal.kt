// Stand-in for Fleet's internal mode: actions defined after this call exist in internal mode only, which the
// host's command line runs in.
package fleet.frontend.actions

import fleet.frontend.navigation.DefaultLocationBuilder

fun DefaultLocationBuilder<*>.internal() {
  actions += "internal"
}
