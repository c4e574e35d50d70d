// Stand-in for Fleet's PsiParser: a parser driven by an IntelliJ-style PsiBuilder.
package fleet.lang.intellij.common

import fleet.com.intellij.lang.PsiBuilder

interface PsiParser {
  fun parse(builder: PsiBuilder)
}
