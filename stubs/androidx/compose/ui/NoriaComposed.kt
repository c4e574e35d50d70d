// Stand-in for Fleet's addition to Compose UI: a composed modifier in noria's composition, here Compose's own.
package androidx.compose.ui

import androidx.compose.runtime.Composable

fun Modifier.noriaComposed(factory: @Composable Modifier.() -> Modifier): Modifier = composed(factory = factory)
