// Stand-in for Fleet's files tree: what a cell shows at its right.
package fleet.frontend.filetree

sealed interface RightContentData {
  data class Text(val text: String) : RightContentData
}
