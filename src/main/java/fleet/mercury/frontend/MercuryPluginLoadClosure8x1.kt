/*
 * Supplies the fixed label text "Install Simulators…" on each call.
 */
package fleet.mercury.frontend

internal object MercuryPluginLoadClosure8x1 : () -> String {
  override fun invoke(): String {
    return "Install Simulators…"
  }
}
