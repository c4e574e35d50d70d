/*
 * Class with no fields whose suspending invoke awaits composeResources; unlike the object
 * wrappers, callers must construct an instance before passing it on.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.compose.composeResources
import kotlinx.coroutines.CoroutineScope

// Runs composeResources in the given scope
internal class MercuryPluginLoadClosure20 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        composeResources()
    }
}
