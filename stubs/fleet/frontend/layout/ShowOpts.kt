// Stand-in for Fleet's layout: how a view is shown; here there is one window.
package fleet.frontend.layout

class Window(val name: String)

private val mainWindow = Window("main")

fun lastFocusedWindow(): Window = mainWindow

fun lastFocusedWindowOrNull(): Window? = mainWindow

data class ShowOpts(val window: Window? = null)

/** The options as callers name them; the host has one window, no modality and makes no difference for user actions. */
fun ShowOpts(window: Window? = null, fromUserAction: Boolean = true, withModality: Boolean = false): ShowOpts = ShowOpts(window)
