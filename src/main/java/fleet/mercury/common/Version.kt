/*
 * Parses dotted version strings and compares them field by field.
 */
package fleet.mercury.common

data class Version(val major: Int, val minor: Int, val patch: Int) {
  /**
   * Compares major, then minor, then patch, and counts omitted arguments as zero: 14.2.1 passes
   * (14) and fails (14, 3).
   */
  fun isOrGreaterThan(majorVersion: Int, minorVersion: Int = 0, patchVersion: Int = 0): Boolean =
    compareValuesBy(this, Version(majorVersion, minorVersion, patchVersion), { it.major }, { it.minor }, { it.patch }) >= 0

  companion object {
    fun parse(version: String): Version? {
      val parts = version.trim().split('.')
      if (parts.size > 3) return null
      // Any part that is not an Int, as in 1.x, makes the result null.
      val numbers = parts.map { it.toIntOrNull() ?: return null }
      return Version(numbers[0], numbers.getOrElse(1) { 0 }, numbers.getOrElse(2) { 0 })
    }
  }
}
