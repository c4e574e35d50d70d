/*
 * Registers "Rerun" and "Stop" actions for preflight-check launches, each reading the launch
 * entity supplied by the current tab through a shared data key. Rerun runs a saga that navigates
 * the kdoctor view in the last focused window to a restart location for that launch. Stop is only
 * offered while the launch's run node is not terminal, and it stops the launch inside a shared
 * change.
 */
package fleet.mercury.frontend.kdoctor

import fleet.frontend.actions.actions
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import fleet.mercury.common.kdoctor.stopKdoctorLaunch
import noria.model.ActionId
import noria.model.ActionRegistrar
import noria.model.LastAppearedDataKey

/**
 * Both actions mark this key as required, so each resolves the launch entity from it before
 * building its callback.
 */
internal val KdoctorLaunchRequestFromTab = LastAppearedDataKey<KdoctorLaunchEntity>("mercury/kdoctor/launch-request-from-tab")

internal fun ContributionScope.kdoctorActions() {
  actions {
    rerunAction(contributorScope)
    stopAction(contributorScope)
  }
}

val KdoctorRerunAction = ActionId("mercury/kdoctor/rerun")
private fun ActionRegistrar.rerunAction(pluginScope: PluginScope) {
  action(KdoctorRerunAction, "Rerun") {
    val request = required(KdoctorLaunchRequestFromTab)
    setDefaultIcon(IconKeys.restart)
    dynamic {
      setName("Rerun 'Preflight Checks'")
      callback {
        stopAndRerunAsync(pluginScope, getValue(request))
      }
    }
  }
}

val KdoctorStopAction = ActionId("mercury/kdoctor/stop")
private fun ActionRegistrar.stopAction(pluginScope: PluginScope) {
  action(KdoctorStopAction, "Stop") {
    val request = required(KdoctorLaunchRequestFromTab)
    setDefaultIcon(IconKeys.stop)
    dynamic {
      val value = getValue(request)
      // Once the run status is terminal, neither the name nor the callback is set here.
      if (!value.runNode.status.terminal) {
        setName("Stop 'Preflight Checks'")
        callback {
          stopAsync(pluginScope, value)
        }
      }
    }
  }
}

internal fun stopAsync(pluginScope: PluginScope, request: KdoctorLaunchEntity) {
  val runNode = request.runNode
  pluginScope.saga(runNode) {
    // The status is checked again inside the saga because the run may have finished after the
    // action was offered.
    if (!runNode.status.terminal) {
      change {
        shared {
          stopKdoctorLaunch(request)
        }
      }
    }
  }
}

internal fun stopAndRerunAsync(pluginScope: PluginScope, request: KdoctorLaunchEntity) {
  // The saga only navigates; the restart location carries just the launch uid, not the entity.
  pluginScope.saga(request) {
    navigate(kdoctorViewTypeId,
             KdoctorViewLocation.Restart(request.uid),
             ShowOpts(fromUserAction = false,
                      window = lastFocusedWindow()))
  }
}
