// Stand-in for the Mercury backend's toolchain part: it offers Xcode installations as a runtime kind of every
// project root it serves, so that the project settings show an "Xcode" runtime section, which lists the installations
// of the host's settings.
package mercury.backend

import com.jetbrains.rhizomedb.new
import fleet.api.Os
import fleet.api.localHostId
import fleet.common.settings.querySettingsKey
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.mercury.common.toRuntimeDescriptions
import fleet.mercury.common.xcodeRuntimesSettingKey
import fleet.mercury.protocol.xcodeRuntimeKind
import fleet.toolchain.frontend.api.detectedRuntimes
import fleet.toolchain.common.api.SharedRuntimeEntity

fun Host.xcodeRuntimeBackend() {
  detectedRuntimes[xcodeRuntimeKind] = { querySettingsKey(xcodeRuntimesSettingKey).toRuntimeDescriptions(localHostId, Os.Macos) }
  workspaceListeners += { root ->
    changeNow {
      new(SharedRuntimeEntity) {
        it[SharedRuntimeEntity.kindAttr] = xcodeRuntimeKind
        it[SharedRuntimeEntity.sharedProjectRootEntityAttr] = root
      }
    }
  }
}
