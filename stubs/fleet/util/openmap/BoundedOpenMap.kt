// Stand-in for Fleet's open maps: typed options keyed by a domain; the project only passes empty ones.
package fleet.util.openmap

class BoundedOpenMap<Domain, Value> private constructor() {
  companion object {
    fun <Domain, Value> empty(): BoundedOpenMap<Domain, Value> = BoundedOpenMap()
  }
}
