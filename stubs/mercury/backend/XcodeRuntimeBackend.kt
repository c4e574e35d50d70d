// Stand-in for the Mercury backend's toolchain part: it offers Xcode installations as a runtime kind of every
// project root it serves, so that the project settings show an "Xcode" runtime section.
package mercury.backend

import com.jetbrains.rhizomedb.new
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.mercury.protocol.xcodeRuntimeKind
import fleet.toolchain.common.api.SharedRuntimeEntity

fun Host.xcodeRuntimeBackend() {
  workspaceListeners += { root ->
    changeNow {
      new(SharedRuntimeEntity) {
        it[SharedRuntimeEntity.kindAttr] = xcodeRuntimeKind
        it[SharedRuntimeEntity.sharedProjectRootEntityAttr] = root
      }
    }
  }
}
