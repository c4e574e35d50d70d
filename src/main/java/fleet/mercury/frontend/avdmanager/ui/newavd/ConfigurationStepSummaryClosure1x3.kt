/*
 * A no-argument callback that asks onChangeStep for Step.SOFTWARE.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

internal class ConfigurationStepSummaryClosure1x3(private val onChangeStep: (Step) -> Unit) : () -> Unit {
  override fun invoke() {
    onChangeStep(Step.SOFTWARE)
  }
}
