// Stand-in for Fleet's collection helper: the single element, null for none, an error for several.
package fleet.util

fun <T> List<T>.singleOrNullOrThrow(): T? = when (size) {
  0 -> null
  1 -> single()
  else -> error("expected at most one element, got $size")
}
