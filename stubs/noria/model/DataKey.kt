// Stand-in for noria's data keys: names of the values an action context holds. Focus data comes from the focused
// places; a derived key computes its value from the focus data.
package noria.model

open class DataKey<T>(val name: String) {
  override fun toString() = name
}

open class UniqueDataKey<T>(name: String) : DataKey<T>(name)

open class LastAppearedDataKey<T>(name: String) : DataKey<T>(name)

open class FocusDataKey<T, A>(name: String) : DataKey<T>(name) {
  @Suppress("UNCHECKED_CAST")
  fun getWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>): ActionContext.Data<T>? =
    map[this]?.firstOrNull() as ActionContext.Data<T>?
}

abstract class DerivedDataKey<T> : DataKey<T>("derived") {
  abstract fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>): List<ActionContext.Data<T>>
}
