/*
 * Maps a Step to its displayLabel string, nothing more.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

internal object NewAvdViewNewAvdViewClosure1x1x2 : (Step) -> String {

    override fun invoke(step: Step): String = step.displayLabel
}
