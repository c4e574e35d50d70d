// The stand-in host's runtime settings: the user adds a runtime installation in a project's runtime section
// ("Add … Installation…") and selects it.
package fleet.host

import com.jetbrains.rhizomedb.byEntityType
import fleet.toolchain.frontend.api.RuntimeSettingsExtensionEntity
import fleet.toolchain.protocol.RuntimeDescriptionSelection

fun Host.runtimeSettingsCommands() {
  command("runtime", "runtime SECTION DIR: add the installation in DIR to the project's runtime section and select it") { args ->
    val (section, path) = args.split(Regex("\\s+"), limit = 2).takeIf { it.size == 2 } ?: error("usage: runtime SECTION DIR")
    val extension = byEntityType(RuntimeSettingsExtensionEntity::class).firstOrNull { it.name == section && it.fileAddress == root?.fileAddress }
                    ?: error("no runtime section '$section' in the project settings")
    val descriptor = extension.descriptors.single()
    val description = descriptor.detect(fileAddress(resolve(path))) ?: return@command out.println("no ${descriptor.detectionLabel.lowercase()} found in $path")
    descriptor.saveToEntity(RuntimeDescriptionSelection(description))
    out.println("$section: ${descriptor.detectionParams(description)} selected")
  }
}
