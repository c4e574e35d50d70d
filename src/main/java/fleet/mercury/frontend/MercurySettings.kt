/*
 * Registers the Mercury settings and keeps two of them visible only while they apply.
 * mercurySettings declares four keys but gives a UI name and group only to the credentials
 * provider and the stop-already-running setting. addRemoveMercurySettings watches the project
 * roots through a reactive query and calls showInUi or hideFromUi on those two settings each time
 * the query emits. It keeps suspending for as long as that flow is collected.
 */
package fleet.mercury.frontend

import com.jetbrains.rhizomedb.entities
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isActive
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.frontend.settings.hideFromUi
import fleet.frontend.settings.showInUi
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.mercury.common.FleetMercurySettingsKeys
import fleet.mercury.common.XCODE_CONFIGURATOR_ID
import fleet.mercury.common.xcodeRuntimesSettingKey
import fleet.mercury.frontend.util.runDestinationStopAlreadyRunning
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Nested under the tools group, and used only as the group of the credentials provider setting.
 */
val xcodeGroup = SettingsGroup.Subgroup("Xcode", SettingsGroups.tools)

fun SettingsRegistrar.mercurySettings() {
    // Registered without a ui block, so this registration gives it no presentable name or group.
    setting(xcodeRuntimesSettingKey)
    setting(FleetMercurySettingsKeys.xcodebuildCredentialsProvider) {
        ui {
            presentableName = "Xcodebuild credentials provider"
            group = xcodeGroup
        }
    }
    setting(swiftVersion)

    setting(runDestinationStopAlreadyRunning) {
        ui {
            presentableName = "Stop already running applications"
            group = SettingsGroups.runAndDebug
        }
    }
}

// Shows the Xcode-related settings in the UI only while some active project root uses the Xcode configurator.
suspend fun addRemoveMercurySettings() {
    // supervisorScope waits for the launched collector, so this call does not return while
    // collection runs.
    supervisorScope {
        launch {
            // Only these two settings are toggled; the runtimes and Swift version keys are never
            // shown or hidden here.
            val uiSettings = listOf(
                FleetMercurySettingsKeys.xcodebuildCredentialsProvider,
                runDestinationStopAlreadyRunning,
            )
            // True only when at least one root lists XCODE_CONFIGURATOR_ID and is active; with no
            // such roots it is false and the settings are hidden.
            val hasMercuryFlow = query {
                entities(SharedProjectRootEntity.configuratorsAttr, XCODE_CONFIGURATOR_ID).any {
                    entity -> entity.isActive()
                }
            }

            hasMercuryFlow.collect { hasMercury ->
                if (hasMercury) {
                    uiSettings.forEach { uiSetting ->
                        showInUi(uiSetting)
                    }
                }
                else {
                    uiSettings.forEach { uiSetting ->
                        hideFromUi(uiSetting)
                    }
                }
            }
        }
    }
}
