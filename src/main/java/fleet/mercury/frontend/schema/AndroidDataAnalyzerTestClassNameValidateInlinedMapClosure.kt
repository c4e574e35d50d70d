/*
 * Maps a Boolean flow to validation problems: each false becomes an invalid-test-suite Error and
 * each true becomes null.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AndroidDataAnalyzerTestClassNameValidateInlinedMapClosure(private val source: Flow<Boolean>) : Flow<Error?> {
  override suspend fun collect(collector: FlowCollector<Error?>) {
    source.collect(ClassNameValidationCollector(collector))
  }
}
