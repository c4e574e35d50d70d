// Stand-in for Fleet's persistent list (bifurcan): a read-only list.
package fleet.util.bifurcan

class List<T>(private val items: kotlin.collections.List<T>) : Iterable<T> by items
