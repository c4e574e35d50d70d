// Stand-in for Fleet's settings registration: a plug-in declares the settings keys it reads.
package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

class SettingsBuilder(private val scope: ContributionScope) {
  fun setting(key: SettingsKey<*>) = scope.contribute("setting", key, key)
}

fun ContributionScope.settings(body: SettingsBuilder.() -> Unit) = SettingsBuilder(this).body()
