// Stand-in for Fleet's addition to Compose foundation: the hover state of an interaction source in noria's
// composition, here Compose's own.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun InteractionSource.noriaCollectIsHoveredAsState(): State<Boolean> = collectIsHoveredAsState()
