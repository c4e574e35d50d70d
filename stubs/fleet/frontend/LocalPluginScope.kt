// Stand-in for Fleet's plug-in scope as the UI sees it: the scope that handlers launch their work in.
package fleet.frontend

import androidx.compose.runtime.staticCompositionLocalOf
import fleet.kernel.plugins.PluginScope

val LocalPluginScope = staticCompositionLocalOf<PluginScope> { error("no plug-in scope") }
