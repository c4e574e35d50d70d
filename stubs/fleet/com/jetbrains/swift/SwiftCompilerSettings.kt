// Stand-in for the Swift plug-in's compiler settings: the Swift language version the lexer follows.
package fleet.com.jetbrains.swift

import fleet.com.intellij.openapi.util.Version

object SwiftCompilerSettings {
  private var versionProvider: () -> Version? = { null }

  fun setSwiftVersionProvider(provider: () -> Version?) {
    versionProvider = provider
  }

  /** Bare `/.../` regex literals come with the Swift 6 language mode; no known version means the latest. */
  val bareSlashRegexLiterals: Boolean get() = (versionProvider()?.major ?: 6) >= 6
}
