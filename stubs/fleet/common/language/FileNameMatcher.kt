// Stand-in for Fleet's file name matchers of media types.
package fleet.common.language

sealed class FileNameMatcher {
  abstract fun matches(fileName: String): Boolean

  data class Extension(val extension: String) : FileNameMatcher() {
    override fun matches(fileName: String) = fileName.endsWith(".$extension")
  }

  data class Name(val name: String) : FileNameMatcher() {
    override fun matches(fileName: String) = fileName == name
  }
}
