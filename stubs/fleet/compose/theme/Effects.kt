// Stand-in for Fleet's composition helpers: effects of a view, the shortcuts of actions, the look of popups.
package fleet.compose.theme

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import noria.model.ActionId
import noria.ui.events.Chord

/** An effect of the view, started again when a key changes; here it runs in the view's scope like any effect. */
@Composable
fun LaunchedBackgroundEffect(block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(Unit, block)

@Composable
fun LaunchedBackgroundEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(key1, key2, block)

/** The shortcut that the keymap gives an action; the stand-in host has no keymap. */
val LocalTriggerToPreferredChord = staticCompositionLocalOf<Map<ActionId, Chord>> { emptyMap() }

val defaultPopupModifier: Modifier = Modifier.padding(4.dp)
