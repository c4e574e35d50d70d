// Stand-in for noria's theme keys (colours, icons ...), named values of the theme.
package noria.model

data class ThemeKey<T>(val key: String)
