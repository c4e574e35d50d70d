// Stand-in for the Swift plug-in's token and node types.
package fleet.com.jetbrains.swift.parser

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftLanguage

open class SwiftTokenType(debugName: String) : IElementType(debugName, SwiftLanguage)

class SwiftElementType(debugName: String) : IElementType(debugName, SwiftLanguage)
