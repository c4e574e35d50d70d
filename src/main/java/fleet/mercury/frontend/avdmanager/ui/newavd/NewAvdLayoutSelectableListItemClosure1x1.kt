/*
 * Collects an interaction flow and mirrors hover state into a snapshot list, so readers see which
 * hover enters are still open.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector

// Keeps the list of currently active hover interactions up to date
internal class NewAvdLayoutSelectableListItemClosure1x1(
  private val interactions: SnapshotStateList<Interaction>,
) : FlowCollector<Interaction> {
  /**
   * An Exit removes its matching Enter instead of being added; other interaction kinds are
   * ignored.
   */
  override suspend fun emit(interaction: Interaction) {
    when (interaction) {
      is HoverInteraction.Enter -> interactions.add(interaction)
      is HoverInteraction.Exit -> interactions.remove(interaction.enter)
    }
  }

}
