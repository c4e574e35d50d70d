// Stand-in for Fleet's settings registration: the settings that a plug-in declares, in its contributions; those
// with a `ui` part are shown in the settings UI, in their group, unless hidden.
package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

open class SettingsGroup(val name: String, val parent: SettingsGroup?) {
  class Subgroup(name: String, parent: SettingsGroup) : SettingsGroup(name, parent)

  val path: String get() = listOfNotNull(parent?.path, name).joinToString(" › ")
}

object SettingsGroups {
  val tools = SettingsGroup("Tools", null)
  val runAndDebug = SettingsGroup("Run & Debug", null)
}

class SettingUi {
  var presentableName: String = ""
  var group: SettingsGroup? = null
}

class SettingBuilder(val key: SettingsKey<*>) {
  var ui: SettingUi? = null

  fun ui(body: SettingUi.() -> Unit) {
    ui = SettingUi().apply(body)
  }
}

class SettingsRegistrar(private val scope: ContributionScope) {
  fun <T> setting(key: SettingsKey<T>, body: SettingBuilder.() -> Unit = {}) = scope.contribute("setting", key.key, SettingBuilder(key).apply(body))
}

fun ContributionScope.settings(body: SettingsRegistrar.() -> Unit) = SettingsRegistrar(this).body()

/** The keys of the settings that the UI does not show now. */
val hiddenFromUi: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

fun showInUi(key: SettingsKey<*>) {
  hiddenFromUi -= key.key
}

fun hideFromUi(key: SettingsKey<*>) {
  hiddenFromUi += key.key
}
