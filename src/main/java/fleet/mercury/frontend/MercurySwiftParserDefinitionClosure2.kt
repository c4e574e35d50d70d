/*
 * Installs a Swift version provider on SwiftCompilerSettings, then returns a new
 * SwiftParserDefinition. Each time the provider is called, it reads the swiftVersion setting and
 * parses it into a Version.
 */
package fleet.mercury.frontend

import fleet.com.intellij.openapi.util.Version
import fleet.com.jetbrains.swift.SwiftCompilerSettings
import fleet.com.jetbrains.swift.parser.SwiftParserDefinition
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.settings.querySettingsKey

internal object MercurySwiftParserDefinitionClosure2 : () -> SwiftParserDefinition {
    override fun invoke(): SwiftParserDefinition {
        // This is captured once and reused by the provider. It is null when no shared project root
        // exists.
        val projectRoot = SharedProjectRootEntity.all().firstOrNull()?.fileAddress
        SwiftCompilerSettings.setSwiftVersionProvider {
            querySettingsKey(swiftVersion, projectRoot).let { Version.parseVersion(it) }
        }
        return SwiftParserDefinition()
    }
}
