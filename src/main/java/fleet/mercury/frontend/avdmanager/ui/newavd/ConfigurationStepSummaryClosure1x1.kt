/*
 * A no-argument callback that asks onChangeStep for Step.HARDWARE.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

internal class ConfigurationStepSummaryClosure1x1(private val onChangeStep: (Step) -> Unit) : () -> Unit {
  override fun invoke() {
    onChangeStep(Step.HARDWARE)
  }
}
