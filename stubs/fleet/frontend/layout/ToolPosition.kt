// Stand-in for Fleet's tool positions: the panel of the window that a view type's tabs open in.
package fleet.frontend.layout

enum class ToolPosition { RightPanel }
