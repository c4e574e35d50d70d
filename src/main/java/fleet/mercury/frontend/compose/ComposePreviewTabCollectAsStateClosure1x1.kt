/*
 * Collects a flow obtained from a suspending provider and mirrors each value into a Compose
 * MutableState, so readers of that state see the newest emission.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class ComposePreviewTabCollectAsStateClosure1x1<T>(
  private val flowProvider: suspend () -> Flow<T>,
  private val state: MutableState<T>,
) : suspend (CoroutineScope) -> Unit {
  /**
   * collectLatest cancels a pending main-thread write when a newer value arrives, so the state
   * always settles on the latest value.
   */
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    // Publish every latest value to the state on the main dispatcher.
    flowProvider().collectLatest { value ->
      withContext(Dispatchers.Main) { state.value = value }
    }
  }
}
