// Stand-in for the Swift plug-in's language object.
package fleet.com.jetbrains.swift

import fleet.com.intellij.lang.Language

object SwiftLanguage : Language("Swift")
