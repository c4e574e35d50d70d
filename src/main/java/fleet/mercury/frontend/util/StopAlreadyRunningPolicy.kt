/*
 * Declares three policy values, Ask, Always and Never, with no logic.
 */
package fleet.mercury.frontend.util

@Suppress("Unused")
internal enum class StopAlreadyRunningPolicy {
  Ask,
  Always,
  Never
}
