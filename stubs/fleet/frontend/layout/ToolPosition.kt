// Stand-in for Fleet's tool positions: where a view type's tabs open; here every tab opens in the one window.
package fleet.frontend.layout

enum class ToolPosition { MainPanel }
