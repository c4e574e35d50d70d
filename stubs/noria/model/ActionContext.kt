// Stand-in for noria's action context: the data (focused editor, window, files ...) an action runs with.
package noria.model

class ActionContext(private val data: Map<Any, Any?> = emptyMap()) {
  data class Data<out T>(val value: T, val focusDepth: Int, val score: Number)

  fun <T> put(key: Any, value: T): ActionContext = ActionContext(data + (key to value))

  operator fun get(key: Any): Any? = data[key]

  operator fun <T> get(key: DataKey<T>): T? = valueOrNull(key)

  @Suppress("UNCHECKED_CAST")
  fun <T> valueOrNull(key: DataKey<T>): T? = when (key) {
    is DerivedDataKey -> key.getAllWeighted(focusData()).firstOrNull()?.value
    else -> data[key] as T?
  }

  fun <T> value(key: DataKey<T>): T = valueOrNull(key) ?: error("no ${key.name} in the context")

  private fun focusData() = data.entries.filter { it.key is FocusDataKey<*, *> && it.value != null }
    .associate { (key, value) -> key as FocusDataKey<*, *> to fleet.util.bifurcan.List(listOf(Data(value!!, 0, 1))) }
}
