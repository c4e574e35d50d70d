// Stand-in for noria's action context: the data (focused entities, files ...) an action runs with.
package noria.model

class ActionContext(private val data: Map<DataKey<*>, Any?> = emptyMap()) {
  fun <T> put(key: DataKey<T>, value: T): ActionContext = ActionContext(data + (key to value))

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: DataKey<T>): T? = data[key] as T?
}
