// Stand-in for noria's action context: the data (focused editor, window, files ...) an action runs with.
package noria.model

class ActionContext(private val data: Map<Any, Any?> = emptyMap()) {
  data class Data<out T>(val value: T, val focusDepth: Int, val score: Number)

  fun <T> put(key: Any, value: T): ActionContext = ActionContext(data + (key to value))

  operator fun get(key: Any): Any? = data[key]
}
