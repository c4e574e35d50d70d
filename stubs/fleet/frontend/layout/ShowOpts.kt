// Stand-in for Fleet's layout: how a view is shown; here there is one window, an entity of the host's store.
package fleet.frontend.layout

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.new
import fleet.kernel.changeNow

fun lastFocusedWindow(): WindowEntity = byEntityType(WindowEntity::class).firstOrNull() ?: changeNow { new(WindowEntity::class) }

fun lastFocusedWindowOrNull(): WindowEntity? = lastFocusedWindow()

data class ShowOpts(val window: WindowEntity? = null)

/** The options as callers name them; the host has one window, no modality and makes no difference for user actions. */
fun ShowOpts(window: WindowEntity? = null, fromUserAction: Boolean = true, withModality: Boolean = false): ShowOpts = ShowOpts(window)
