// Stand-in for Fleet's layout: how a view is shown; here there is one window.
package fleet.frontend.layout

class Window(val name: String)

private val mainWindow = Window("main")

fun lastFocusedWindow(): Window = mainWindow

data class ShowOpts(val window: Window? = null)
