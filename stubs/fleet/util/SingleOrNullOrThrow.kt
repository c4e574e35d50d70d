// Stand-in for Fleet's collection helper: the single element, null for none, an error for several.
package fleet.util

fun <T> Iterable<T>.singleOrNullOrThrow(): T? {
  val elements = toList()
  require(elements.size <= 1) { "Collection contains more than one matching element: $elements" }
  return elements.firstOrNull()
}
