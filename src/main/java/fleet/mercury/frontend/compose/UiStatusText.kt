/*
 * Holds fixed user-facing status messages for the needs-build, loading, out-of-date, ready and
 * no-Android states.
 */
package fleet.mercury.frontend.compose

internal object UiStatusText {
  const val NEEDS_BUILD: String = "Project needs build"

  const val LOADING: String = "Loading…"

  const val OUT_OF_DATE: String = "Project is out of date"

  const val READY: String = "Ready"

  const val NO_ANDROID: String = "No Android project is found"
}
