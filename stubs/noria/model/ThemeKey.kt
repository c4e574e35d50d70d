// Stand-in for noria's theme keys: a named entry of the theme (colours, icons).
package noria.model

data class ThemeKey<T>(val id: String) {
  override fun toString() = id
}
