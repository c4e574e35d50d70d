// Stand-in for noria's brace auto-closing decision.
package noria.model.components.editor

sealed class SuggestClosing {
  data class Visible(val symbol: String, val pairedSymbol: String) : SuggestClosing()
  data object None : SuggestClosing()
}
