// Stand-in for Fleet's settings registration: the settings that a plug-in declares, in its contributions.
package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

class SettingsRegistrar(private val scope: ContributionScope) {
  fun <T> setting(key: SettingsKey<T>) = scope.contribute("setting", key.key, key)
}

fun ContributionScope.settings(body: SettingsRegistrar.() -> Unit) = SettingsRegistrar(this).body()
