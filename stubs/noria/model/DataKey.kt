// Stand-in for noria's data keys: names of the values an action context holds.
package noria.model

open class DataKey<T>(val name: String) {
  override fun toString() = name
}
