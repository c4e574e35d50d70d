// Stand-in for the Swift plug-in's file node type.
package fleet.com.jetbrains.swift.lang.parser

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftLanguage

class SwiftFileElementType : IElementType("FILE", SwiftLanguage)
