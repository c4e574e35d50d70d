/*
 * Feeds system-image results into a produced state, so the displayed list grows as results arrive
 * and never holds the same image twice.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.ProduceStateScope
import fleet.mercury.protocol.avdmanager.AvdSystemImage
import fleet.mercury.protocol.avdmanager.SystemImageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Merges each successful result into the produced list off the main thread; errors are only logged.
internal class SoftwareStepSystemImagesDisplayAllSystemImagesClosure2x1(
  private val produceStateScope: ProduceStateScope<List<AvdSystemImage>>
) : suspend (SystemImageResult) -> Unit {
  override suspend fun invoke(result: SystemImageResult) {
    when (result) {
      is SystemImageResult.Error -> {
        logger.error { result.message }
      }
      is SystemImageResult.Success -> {
        // Combining and deduplicating run on Dispatchers.Default, then the result is assigned
        // back; for example [a, b] plus [b, c] gives [a, b, c], keeping first occurrences in
        // order.
        produceStateScope.value = withContext(Dispatchers.Default) {
          (produceStateScope.value + result.list).distinct()
        }
      }
    }
  }
}
