// Stand-in for IntelliJ's Version: a major.minor.bugfix version parsed from text.
package fleet.com.intellij.openapi.util

data class Version(val major: Int, val minor: Int, val bugfix: Int) {
  override fun toString(): String = "$major.$minor.$bugfix"

  companion object {
    fun parseVersion(versionString: String?): Version? {
      val parts = versionString?.trim()?.split('.') ?: return null
      val numbers = parts.map { it.toIntOrNull() ?: return null }
      if (numbers.isEmpty() || numbers.size > 3) return null
      return Version(numbers[0], numbers.getOrElse(1) { 0 }, numbers.getOrElse(2) { 0 })
    }
  }
}
