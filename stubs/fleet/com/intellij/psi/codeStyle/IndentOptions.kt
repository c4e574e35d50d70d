// Stand-in for IntelliJ's indent options of a file.
package fleet.com.intellij.psi.codeStyle

class IndentOptions(val indentSize: Int, val continuationIndentSize: Int)
