// Stand-in for Fleet's tool positions: the panel of the window that a view opens in.
package fleet.frontend.layout

enum class ToolPosition(val text: String) {
  MainPanel("main panel"), LeftPanel("left panel"), RightPanel("right panel"), BottomPanel("bottom panel");

  override fun toString() = text
}
