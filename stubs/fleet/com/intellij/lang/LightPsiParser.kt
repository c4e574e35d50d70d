// Stand-in for IntelliJ's LightPsiParser: parses the builder's tokens into a tree rooted at `root`.
package fleet.com.intellij.lang

import fleet.com.intellij.psi.tree.IElementType

interface LightPsiParser {
  fun parseLight(root: IElementType, builder: PsiBuilder)
}
